package app.player.flv;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.e_2;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;

import java.util.Map;

public final class FlvExtractorFactory implements ExtractorsFactory {

	  /**
	   * The only instance, because the constructor is private.
	   */
	  public static final FlvExtractorFactory INSTANCE = new FlvExtractorFactory();

	  // Prevent instantiation
	  private FlvExtractorFactory() {}

	  @Override
	  public final Extractor[] createExtractors() {
	    return FlvExtractor.a();
	  }

	  @Override
	  public Extractor[] createExtractors(Uri uri, Map responseHeaders) {
	    // Passes this factory itself to e_2.a, together with the uri and the response headers.
	    return e_2.a(this, uri, responseHeaders);
	  }

	}
