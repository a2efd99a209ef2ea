/*
 * Checks that GetPassTime reports a stamp taken one minute before the call as "1 min", even though
 * the object was created more than a second earlier.
 */
package app.galnofen.com.giftao.tools;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class GetPassTimeTest {

    @Test
    public void anAgeIsMeasuredFromTheTimeItIsShown() throws Exception {
        GetPassTime passTime = GetPassTime.getPassTime();
        Thread.sleep(1100);
        String minuteAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 60000));
        assertEquals("1 min", passTime.setPassTime(minuteAgo));
    }
}
