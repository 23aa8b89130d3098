/*
 * A singleton ExoPlayer ExtractorsFactory that offers only a WavExtractor, built fresh on every
 * call, so media is probed only as WAV.
 */
package extractor.wav;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;

import java.util.Map;

public final class WavExtractorFactory implements ExtractorsFactory {
    public static final WavExtractorFactory INSTANCE = new WavExtractorFactory();
    @Override
    public final Extractor[] createExtractors() {
        return new Extractor[] {new WavExtractor()};
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        // The URI and header map are ignored, so both overloads return the same single-WAV array.
        return createExtractors();
    }
    private WavExtractorFactory() {
    }
}
