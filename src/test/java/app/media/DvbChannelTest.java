/*
 * Checks DvbChannel's URL handling against one channel with service id 0x1a. The checks cover
 * normalising the URL, looking a channel up by an unnormalised URL, and reading a time-shift
 * position from the query.
 */
package app.media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.host.TvInputServiceStandIn;
import app.host.TvProviderStandIn;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DvbChannelTest {

    @Test
    public void urlRules() {
        TvProviderStandIn.install();
        TvInputServiceStandIn.install(RuntimeEnvironment.getApplication())
                .addChannel("dvb.tuner/.TunerService", 1, 2, 0x1a, null);
        DvbChannel.initialize(RuntimeEnvironment.getApplication());

        // Normalising lowercases the scheme and the hex digits and drops the query.
        assertEquals("dvb://1.2.1a", DvbChannel.normalizeUrl("DVB://1.2.1A?position=5"));
        assertEquals("dvb://1.2.1a", DvbChannel.findByUrl("DVB://1.2.1A?position=5").getUrl());
        assertEquals(1734480000000L,
                DvbChannel.parseTimeShiftPosition("dvb://1.2.1a?position=1734480000000"));
        // A missing or non-numeric position gives -1.
        assertEquals(-1, DvbChannel.parseTimeShiftPosition("dvb://1.2.1a"));
        assertEquals(-1, DvbChannel.parseTimeShiftPosition("dvb://1.2.1a?position=later"));
    }
}
