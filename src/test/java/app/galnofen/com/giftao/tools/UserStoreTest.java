/*
 * Runs the login store (SaveAndReadUserInfo) and the address store (GetAddressInfo) against the
 * Robolectric application's storage. GetUserInfo's in-memory values are emptied between steps, so
 * its getters must fall back to what was saved. The tests also check what the stores give after a
 * delete.
 */
package app.galnofen.com.giftao.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    /** Empties GetUserInfo's cache, as a new process starts it. */
    private static void forgetCache() {
        // Empty strings, not null, mark the cache as empty here; the assertions that follow expect
        // the getters to read the saved row.
        GetUserInfo.setUserId("");
        GetUserInfo.setNickName("");
        GetUserInfo.setPhoto("");
    }

    @Test
    public void aSavedLoginIsReadBackUntilLogout() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> login = new HashMap<String, String>();
        login.put("userId", "u42");
        login.put("nickName", "Lily");
        login.put("photo", "/img/lily.png");
        assertTrue(SaveAndReadUserInfo.getSaveAndReadUserInfo().saveSqlData(context, login));

        forgetCache();
        assertEquals("u42", GetUserInfo.getUserId(context));
        assertEquals("Lily", GetUserInfo.getNickName(context));
        assertEquals("/img/lily.png", GetUserInfo.getPhoto(context));
        // No sex was saved, so this is the default the getter falls back to.
        assertEquals("女", GetUserInfo.getSex(context));

        // The count of 1 shows that null name and id still delete the single saved row.
        assertEquals(1, SaveAndReadUserInfo.getSaveAndReadUserInfo().deleteSql(context, null, null));
        forgetCache();
        assertEquals("", GetUserInfo.getUserId(context));
        // After logout the id reads empty, but the nickname falls back to GalnoFen rather than
        // empty.
        assertEquals("GalnoFen", GetUserInfo.getNickName(context));

        // Deleting the row by its nickname and id logs out too.
        assertTrue(SaveAndReadUserInfo.getSaveAndReadUserInfo().saveSqlData(context, login));
        assertEquals(1, SaveAndReadUserInfo.getSaveAndReadUserInfo().deleteSql(context, "Lily", "u42"));
        // There is no forgetCache call before this check, so deleteSql also clears the cached id.
        assertEquals("", GetUserInfo.getUserId(context));
    }

    @Test
    public void theAddressStoreKeepsOnlyTheLastAddress() {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> first = new HashMap<String, String>();
        first.put("name", "Wang");
        // The address is saved under the key addreass and comes back from readSql under addressa.
        first.put("addreass", "1 Old Road");
        assertTrue(GetAddressInfo.saveSqlData(context, first));
        HashMap<String, String> second = new HashMap<String, String>();
        second.put("phone", "13800000000");
        second.put("addreass", "2 New Road");
        assertTrue(GetAddressInfo.saveSqlData(context, second));

        // The second save has no name, yet the name reads GalnoFen and not Wang. So a save
        // replaces the whole row, and any field it lacks gets a default.
        Map address = GetAddressInfo.readSql(context);
        assertEquals("GalnoFen", address.get("name"));
        assertEquals("2 New Road", address.get("addressa"));
        assertEquals("13800000000", address.get("phone"));
        assertEquals(1, GetAddressInfo.deleteSql(context));
        // Once the only row is deleted, readSql gives null rather than an empty map.
        assertNull(GetAddressInfo.readSql(context));
    }
}
