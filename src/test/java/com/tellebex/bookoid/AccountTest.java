/*
 * Drives LoginActivity and RegisterActivity under Robolectric against FirebaseAuth and the
 * Realtime Database, which reset() signs out and clears before each test. Helpers start an
 * activity with a "source" extra, optionally fill its fields, click a button and check the field
 * errors, the toast, the next started activity or the result set for the caller. The email is
 * unique per test instance, so accounts never collide across tests.
 */
package com.tellebex.bookoid;

import static org.junit.Assert.*;
import static com.tellebex.bookoid.R.id.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.*;
import java.util.Map;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final String email = "u" + System.nanoTime() + "@bookoid.test";

    @Before
    public void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
    }

    private <T extends Activity> T start(Class<T> cls, String source, boolean filled) {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before fields are filled.
        T a = Robolectric.buildActivity(cls, new Intent().putExtra("source", source)).setup().get();
        if (filled) {
            boolean login = a instanceof LoginActivity;
            // Only the registration screen has a name field; the password "secret1" passes the
            // six-character rule checked below.
            if (!login) field(a, name).setText("Ann Reader");
            field(a, login ? emailLogin : emailRegister).setText(email);
            field(a, login ? passwordLogin : passwordRegister).setText("secret1");
        }
        return a;
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    private static CharSequence error(Activity a, int id) {
        return field(a, id).getError();
    }

    private static void submit(Activity a, int button) throws Exception {
        a.findViewById(button).performClick();
        Wait.until(() -> true);
    }

    private void account() {
        // Leaves an account for this instance's email with password "secret1" but no signed-in
        // user, so later logins and registrations meet an existing account.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1");
        FirebaseAuth.getInstance().signOut();
    }

    private static void openedMain(Activity a, String toast) throws Exception {
        Wait.until(a::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginFromProfileOpensMain() throws Exception {
        account();
        LoginActivity a = start(LoginActivity.class, "profile_activity", true);
        a.findViewById(login_btn).performClick();
        openedMain(a, "Logged in");
    }

    @Test
    public void withoutSourceRegisterAndLoginOpenMain() throws Exception {
        RegisterActivity register = start(RegisterActivity.class, null, true);
        register.findViewById(register_btn).performClick();
        openedMain(register, "Registered");
        FirebaseAuth.getInstance().signOut();
        LoginActivity login = start(LoginActivity.class, null, true);
        login.findViewById(login_btn).performClick();
        openedMain(login, "Logged in");
    }

    @Test
    public void registerLinksTermsStoresUserAndOpensMain() throws Exception {
        RegisterActivity a = start(RegisterActivity.class, "profile_activity", true);
        TextView terms = a.findViewById(terms_agreement_text);
        Spanned text = (Spanned) terms.getText();
        // The first ClickableSpan of the terms text must start an ACTION_VIEW intent for the terms
        // page.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://bookoid.example/terms", view.getDataString());

        a.findViewById(register_btn).performClick();
        openedMain(a, "Registered");
        // A one-element array lets the anonymous listener hand the snapshot back, and the test
        // waits until it is filled.
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference()
                .child("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid() + "/login")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot s) { read[0] = s; }
                    public void onCancelled(DatabaseError e) { }
                });
        Wait.until(() -> read[0] != null);
        // Registration must store exactly name and email under users/<uid>/login.
        assertEquals(Map.of("name", "Ann Reader", "email", email), read[0].getValue());
    }

    @Test
    public void doneFromDetailsReturnsLoggedIn() throws Exception {
        Activity register = start(RegisterActivity.class, "details_activity", true);
        // Action code 6 is EditorInfo.IME_ACTION_DONE: pressing Done on the password field must
        // submit the form like the button.
        field(register, passwordRegister).onEditorAction(6);
        FirebaseAuth.getInstance().signOut();
        Activity login = start(LoginActivity.class, "details_activity", true);
        field(login, passwordLogin).onEditorAction(6);
        // With source "details_activity" both screens must finish with RESULT_OK and result
        // "logged_in", the pair DetailsActivity.onActivityResult checks before saving.
        for (Activity a : new Activity[] {register, login}) {
            Wait.until(a::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertEquals("logged_in", shadowOf(a).getResultIntent().getStringExtra("result"));
        }
    }

    @Test
    public void loginRejectsBadFieldsAndCredentials() throws Exception {
        LoginActivity a = start(LoginActivity.class, "profile_activity", false);
        checkFieldRules(a, emailLogin, passwordLogin, login_btn);
        submit(a, login_btn);
        // checkFieldRules left both fields valid, so this submit reaches sign-in and fails on the
        // unknown email. After account() the email exists, but the field still holds "123456", not
        // "secret1", so the password is rejected.
        assertEquals("No user with this email", error(a, emailLogin));
        account();
        submit(a, login_btn);
        assertEquals("Incorrect password", error(a, passwordLogin));
    }

    @Test
    public void registerRejectsBadFieldsAndTakenEmail() throws Exception {
        account();
        RegisterActivity a = start(RegisterActivity.class, "profile_activity", false);
        checkFieldRules(a, emailRegister, passwordRegister, register_btn);
        submit(a, register_btn);
        // checkFieldRules never checked the still-empty name. Once its rules pass, the submit
        // flags the name, and typing a name clears the error without another submit.
        assertEquals("Please enter your name", error(a, name));
        field(a, name).setText("Ann");
        assertNull(error(a, name));
        submit(a, register_btn);
        // account() took this email at the start, so registration fails on the email field.
        assertEquals("A user with this email already exists", error(a, emailRegister));
    }

    /** Each rule's error on its field, cleared by a valid value; leaves both fields valid. */
    private void checkFieldRules(Activity a, int mail, int pass, int button) throws Exception {
        // Rules are checked in this order: empty email, then malformed email (with no password
        // error yet though the password is empty), then empty password, then length. A
        // five-character password keeps the old error until the next submit replaces it with the
        // length message; exactly six characters clears it at once.
        submit(a, button);
        assertEquals("Please enter your email", error(a, mail));
        field(a, mail).setText("ann@");
        submit(a, button);
        assertEquals("Please enter a valid email", error(a, mail));
        assertNull(error(a, pass));
        field(a, mail).setText(email);
        assertNull(error(a, mail));
        submit(a, button);
        assertEquals("Please enter your password", error(a, pass));
        field(a, pass).setText("12345");
        assertNotNull(error(a, pass));
        submit(a, button);
        assertEquals("Password should be at least 6 characters", error(a, pass));
        field(a, pass).setText("123456");
        assertNull(error(a, pass));
    }
}
