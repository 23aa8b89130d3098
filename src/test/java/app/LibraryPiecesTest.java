/*
 * Checks small library pieces one by one, with no state shared between tests. Two helpers support
 * the extractor check: one builds a byte stream from mixed text and byte values, and the other
 * feeds that stream to the first extractor's sniff through a DefaultExtractorInput. The remaining
 * tests each build their object, call it once or twice and compare the result.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.net.Uri;

import app.player.flac.FlacExtractorFactory;
import app.player.flv.FlvExtractorFactory;
import app.segment.SegmentCollectionFactory;

import com.applovin.mediation.MaxSegment;
import com.applovin.mediation.MaxSegmentCollection;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.moloco.sdk.Init;
import com.moloco.sdk.internal.services.init.g;
import com.yandex.div.storage.DivStorage;
import com.yandex.div.storage.templates.TemplateHashIds;
import com.yandex.div.storage.templates.b_2;

import extractor.ogg.OggExtractorFactory;
import extractor.wav.WavExtractorFactory;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.pubnative.lite.sdk.vpaid.CompletionListener;
import net.pubnative.lite.sdk.vpaid.ObjectListFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Each string becomes its ISO-8859-1 bytes, one byte per char. Each int array contributes the
     * low 8 bits of every value through ByteArrayOutputStream.write, so magic text and raw header
     * bytes can be mixed in one call.
     */
    private static byte[] bytes(Object... parts) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        for (Object part : parts) {
            if (part instanceof String) {
                out.writeBytes(((String) part).getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
            } else {
                for (int b : (int[]) part) {
                    out.write(b);
                }
            }
        }
        return out.toByteArray();
    }

    /**
     * Wraps the array in a reader lambda that returns the byte count, or -1 at the end, and
     * declares the full length to DefaultExtractorInput. Only the first extractor of the array is
     * asked whether it recognizes the data.
     */
    private static boolean sniffs(Extractor[] extractors, byte[] data) throws Exception {
        ByteArrayInputStream in = new ByteArrayInputStream(data);
        return extractors[0].sniff(new DefaultExtractorInput((buffer, offset, length) -> {
            int read = in.read(buffer, offset, length);
            return read < 0 ? -1 : read;
        }, 0, data.length));
    }

    @Test
    public void eachExtractorFactorySniffsItsOwnFormatOnly() throws Exception {
        // Each stream begins with its format's magic text: fLaC, FLV, RIFF with WAVE and fmt, and
        // an OggS page holding OpusHead.
        byte[] flac = bytes("fLaC", new int[] {0, 0, 0, 34});
        byte[] flv = bytes("FLV", new int[] {1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
        byte[] wav = bytes("RIFF", new int[] {36, 0, 0, 0}, "WAVE", "fmt ", new int[] {16, 0, 0, 0});
        byte[] ogg = bytes("OggS", new int[] {0, 2, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 19},
                "OpusHead", new int[] {1, 2, 0, 0, 0x80, 0xbb, 0, 0, 0, 0, 0});
        ExtractorsFactory[] factories = {FlacExtractorFactory.INSTANCE, FlvExtractorFactory.INSTANCE,
                WavExtractorFactory.INSTANCE, OggExtractorFactory.INSTANCE};
        byte[][] streams = {flac, flv, wav, ogg};
        Map<String, List<String>> headers = Collections.emptyMap();
        // Each factory must accept its own stream through both createExtractors overloads and
        // reject the next factory's stream, wrapping from the last stream back to the first.
        for (int i = 0; i < factories.length; i++) {
            assertTrue(sniffs(factories[i].createExtractors(), streams[i]));
            assertTrue(sniffs(factories[i].createExtractors(Uri.parse("http://127.0.0.1/a"), headers), streams[i]));
            assertFalse(sniffs(factories[i].createExtractors(), streams[(i + 1) % streams.length]));
        }
    }

    @Test
    public void segmentCollectionBuilderBuilds() {
        // The built collection keeps the segment's key of 7.
        MaxSegmentCollection collection = SegmentCollectionFactory.newBuilder().addSegment(new MaxSegment(7, Arrays.asList(1, 2))).build();
        assertEquals(7, collection.getSegments().get(0).getKey());
    }

    @Test
    public void completionIsLoggedReportedAndForwarded() {
        MediaPlayer player = new MediaPlayer();
        MediaPlayer[] handled = new MediaPlayer[1];
        // The listener hands the same player to the wrapped listener and writes two log lines
        // under the checked tag. A null wrapped listener must not throw.
        new CompletionListener(p -> handled[0] = p).onCompletion(player);
        assertSame(player, handled[0]);
        assertEquals(2, ShadowLog.getLogsForTag("SafeDK").size());
        new CompletionListener(null).onCompletion(player);
    }

    @Test
    public void listOfIsFixedAndRefusesNull() {
        // listOf keeps order and mixed element types, returns a list that rejects add, and throws
        // NullPointerException for a null element.
        List<Object> list = ObjectListFactory.listOf("a", 1, 'c', 2.0);
        assertEquals(Arrays.asList("a", 1, 'c', 2.0), list);
        assertThrows(UnsupportedOperationException.class, () -> list.add("e"));
        assertThrows(NullPointerException.class, () -> ObjectListFactory.listOf("a", null, "c", "d"));
    }

    @Test
    public void molocoDefaultRegionAppliesOnMaskBitTwo() {
        // The region passed to the listener is captured in the one-element array, so each call can
        // be checked right after it returns.
        Init.SDKInitResponse.Region[] got = new Init.SDKInitResponse.Region[1];
        g listener = (result, region) -> got[0] = region;
        g.b_2.a(listener, null, null, 2, null);
        assertEquals(Init.SDKInitResponse.Region.US, got[0]);
        g.b_2.a(listener, null, null, 1, null);
        assertEquals(null, got[0]);
        assertThrows(UnsupportedOperationException.class, () -> g.b_2.a(listener, null, null, 0, new Object()));
    }

    @Test
    public void divTemplateIdsAreIndexedByHash() throws Exception {
        b_2 index = new b_2(e -> { });
        index.d(new DivStorage.TemplateReference("a", "h1"));
        index.d(new DivStorage.TemplateReference("b", "h1"));
        index.d(new DivStorage.TemplateReference("c", "h2"));
        assertEquals("h1", index.g("b"));
        // Reflection opens the private no-argument method f so that the test can read the map it
        // returns.
        Method byHash = b_2.class.getDeclaredMethod("f");
        byHash.setAccessible(true);
        Map<?, ?> ids = (Map<?, ?>) byHash.invoke(index);
        assertEquals(new TemplateHashIds.Single("c"), ids.get("h2"));
        assertEquals(new TemplateHashIds.Collection(Arrays.asList("a", "b")), ids.get("h1"));
    }
}
