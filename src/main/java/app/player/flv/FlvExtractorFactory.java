/*
 * Provides a single shared ExoPlayer extractors factory that offers only an FLV extractor,
 * creating a fresh FlvExtractor on each call.
 */
package app.player.flv;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

import java.util.Map;

public final class FlvExtractorFactory implements ExtractorsFactory {

	  public static final FlvExtractorFactory INSTANCE = new FlvExtractorFactory();

	  // Prevent instantiation
	  private FlvExtractorFactory() {}

	  @Override
	  public final Extractor[] createExtractors() {
	    return new Extractor[] {new FlvExtractor()};
	  }

	  @Override
	  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
	    return createExtractors();
	  }

	}
