/*
 * Provides a single shared ExoPlayer extractors factory that offers only a FLAC extractor,
 * creating a fresh FlacExtractor on each call.
 */
package app.player.flac;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flac.FlacExtractor;

import java.util.Map;

public final class FlacExtractorFactory implements ExtractorsFactory {

	  public static final FlacExtractorFactory INSTANCE = new FlacExtractorFactory();

	  // Prevent instantiation
	  private FlacExtractorFactory() {}

	  @Override
	  public final Extractor[] createExtractors() {
	    return new Extractor[] {new FlacExtractor()};
	  }

	  @Override
	  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
	    return createExtractors();
	  }

	}
