/*
 * A singleton ExoPlayer ExtractorsFactory that offers only an OggExtractor, built fresh on every
 * call, so media is probed only as Ogg.
 */
package extractor.ogg;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

public final class OggExtractorFactory implements ExtractorsFactory {
    public static final OggExtractorFactory INSTANCE = new OggExtractorFactory();
    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[] {new OggExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and header map are ignored, so both overloads return the same single-Ogg array.
        return createExtractors();
    }
    private OggExtractorFactory() {
    }
}
