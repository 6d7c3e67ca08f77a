/*
 * Two tests open the profile from home and check that it shows the stored mobile number and name.
 * The first saves a new name, which must reach both the stub server and the local ProfileStore.
 * The second changes the password: a wrong old password is refused and leaves the server's
 * password unchanged. A correct change replaces the stored token with one the server maps to the
 * same user, while the server forgets the old token.
 */
package features.iranapp.modules.profile;

import static org.junit.Assert.*;

import org.junit.Test;

import app.core.R;
import app.ids.ViewIds;
import features.iranapp.ShellTest;
import features.iranapp.modules.main.MainActivity;
import shared.common.utils.CredentialManager;
import shared.common.utils.ProfileStore;
import stubserver.StubServer;

public class ProfileTest extends ShellTest {
    private ProfileActivity profile() {
        MainActivity home = home(true);
        tap(home, ViewIds.profileButton);
        return next(home, ProfileActivity.class);
    }

    @Test
    public void theProfileShowsTheStoredUserAndSavesANewName() {
        ProfileActivity profile = profile();
        assertEquals(PHONE, text(profile, R.id.profile_mobile));
        assertEquals("کاربر نمونه", text(profile, R.id.profile_name));

        // Saving updates the server's user and the local ProfileStore, so both must hold the new
        // name.
        type(profile, R.id.profile_name, "علی رضایی");
        tap(profile, R.id.profile_save_name);
        awaitToast("نام شما ذخیره شد.");
        assertEquals("علی رضایی", StubServer.state().user(PHONE).name);
        assertEquals("علی رضایی", new ProfileStore(context).getName());
    }

    @Test
    public void aPasswordChangeStoresTheNewTokenAndAWrongOldPasswordIsRefused() {
        ProfileActivity profile = profile();
        String oldToken = CredentialManager.getToken(context);
        type(profile, R.id.profile_old_password, "wrong1");
        type(profile, R.id.profile_new_password, "secret2");
        tap(profile, R.id.profile_change_password);
        // The server's refusal text is shown in a message dialog, and closing it leaves the
        // password as "secret1".
        assertTrue(shows(awaitMessage(), "wrong old password"));
        click(awaitMessage(), "بازگشت");
        assertEquals("secret1", StubServer.state().user(PHONE).password);

        // The new-password field still holds "secret2" from the first attempt, so only the old
        // password is retyped.
        type(profile, R.id.profile_old_password, "secret1");
        tap(profile, R.id.profile_change_password);
        awaitToast("رمز عبور با موفقیت تغییر یافت.");
        assertEquals("secret2", StubServer.state().user(PHONE).password);
        // A successful change replaces the stored token. The server maps the new token to the same
        // phone and no longer knows the old one.
        String newToken = CredentialManager.getToken(context);
        assertNotEquals(oldToken, newToken);
        assertEquals(PHONE, StubServer.state().userOfToken(newToken).phone);
        assertNull(StubServer.state().userOfToken(oldToken));
    }
}
