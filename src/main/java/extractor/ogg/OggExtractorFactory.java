package extractor.ogg;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;

import java.util.Map;

/**
 * Single shared factory. The private constructor keeps INSTANCE the only instance, so callers
 * reuse it instead of creating new ones.
 */
public final class OggExtractorFactory implements ExtractorsFactory {
    public static final OggExtractorFactory INSTANCE = new OggExtractorFactory();
    @Override
    public final Extractor[] createExtractors() {
        return OggExtractor.a();
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        return e_2.a(this, uri, map);
    }
    private OggExtractorFactory() {
    }
}
