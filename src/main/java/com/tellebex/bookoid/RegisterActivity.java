/*
 * Registers a new account with Firebase email and password authentication from a form of name,
 * email and password. attemptRegister runs from the Register button or the keyboard Done action.
 * It validates the fields in order and stops at the first problem, which it shows as an error on
 * that field's wrapper. The activity is also the TextWatcher that clears those errors as each
 * field becomes valid. After the account is created, it writes the name and email under
 * users/<uid>/login in the Realtime Database, logs analytics, and then opens MainActivity or
 * returns a result, depending on the intent's "source" extra.
 */
package com.tellebex.bookoid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.perf.metrics.AppStartTrace;

/**
 * Activity to register in app
 */

public class RegisterActivity extends AppCompatActivity implements TextWatcher {

    private FirebaseAuth auth;
    private TextInputLayout emailWrapper, passwordWrapper, nameWrapper;
    private TextInputEditText emailField, passwordField, nameField;
    /**
     * Values captured by attemptRegister and read later in the asynchronous completion callback.
     * Email and password are trimmed, the name is not.
     */
    private String email, password, name;
    private FirebaseUser user;
    private ProgressBar progressBar;
    private DatabaseReference databaseRef;
    private String userId;

    private static boolean isValidEmail(CharSequence email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void attemptRegister() {

        // Hides the keyboard so errors and the progress bar can be seen. It is skipped when no
        // view has focus, since the window token comes from the focused view.
        if(getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        email = emailField.getText().toString().trim();

        // Fields are checked in the order email, password, name. A later field is only read once
        // the earlier ones pass, so each attempt sets at most one error.
        if (TextUtils.isEmpty(email)) {
            emailWrapper.setError(getString(R.string.please_enter_email));

        }
        else if (!isValidEmail(email)) {
            emailWrapper.setError(getString(R.string.please_enter_valid_email));
        }
        else {
            password = passwordField.getText().toString().trim();
            if (TextUtils.isEmpty(password)) {
                passwordWrapper.setError(getString(R.string.please_enter_password));
            }
            else if (password.length() < 6) {
                passwordWrapper.setError(getString(R.string.password_should_be_6_characters));
            }
            else {

                // Unlike email and password, the name is not trimmed; TextUtils.isEmpty only
                // rejects a zero-length string.
                name = nameField.getText().toString();
                if(TextUtils.isEmpty(name)) {
                    nameWrapper.setError(getString(R.string.please_enter_name));
                    nameField.requestFocus();
                }
                else {

                    // Shown for the duration of the request. The callback hides it before handling
                    // either outcome.
                    progressBar = findViewById(R.id.progressBar);
                    progressBar.setVisibility(View.VISIBLE);
                    // The listener is bound to this activity, so it is dropped if the activity
                    // stops before the task completes.
                    auth.createUserWithEmailAndPassword(email, password)
                            .addOnCompleteListener(this, new OnCompleteListener<Object>() {

                                @Override
                                public void onComplete(Task<Object> task) {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    if (!task.isSuccessful()) {
                                        try {
                                            // Rethrowing the task's exception lets the catch
                                            // blocks choose a message by type. The weak-password
                                            // catch must stay above the invalid-credentials one
                                            // because it is a subclass of it. Any other error is
                                            // only printed.
                                            throw task.getException();
                                        }
                                        catch (FirebaseAuthUserCollisionException e) {
                                            emailWrapper.setError(getString(R.string.user_exists));
                                            emailField.requestFocus();
                                        }
                                        catch (FirebaseAuthWeakPasswordException e) {
                                            passwordWrapper.setError(getString(R.string.weak_password));
                                            passwordField.requestFocus();
                                        }
                                        catch (FirebaseAuthInvalidCredentialsException e) {
                                            passwordWrapper.setError(getString(R.string.incorrect_password));
                                            passwordField.requestFocus();
                                        }
                                        catch (FirebaseAuthInvalidUserException e) {
                                            emailWrapper.setError(getString(R.string.no_user));
                                            emailField.requestFocus();
                                        }
                                        catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                    else {
                                        // Creating the account already signs the user in, so
                                        // getCurrentUser below returns the new user. This second
                                        // sign-in is not waited on.
                                        auth.signInWithEmailAndPassword(email, password);
                                        Toast.makeText(RegisterActivity.this, R.string.registration_successful, Toast.LENGTH_LONG).show();

                                        user = FirebaseAuth.getInstance().getCurrentUser();
                                        databaseRef = FirebaseDatabase.getInstance().getReference();
                                        userId = user.getUid();

                                        // Both values go under users/<uid>/login; setValue
                                        // replaces whatever was stored there.
                                        databaseRef.child("users").child(userId).child("login").child("name").setValue(name); // store name of user
                                        databaseRef.child("users").child(userId).child("login").child("email").setValue(email); // store email of user

                                        Bundle loginParams = new Bundle();
                                        loginParams.putString("user_name", name); // name of user
                                        FirebaseAnalytics.getInstance(RegisterActivity.this).logEvent("register_user", loginParams);
                                        // The email becomes the registered_user analytics user
                                        // property.
                                        FirebaseAnalytics.getInstance(RegisterActivity.this).setUserProperty("registered_user", email);

                                        Intent intent = getIntent();
                                        if(intent != null) {
                                            // With no "source", MainActivity opens as for
                                            // "profile_activity". Any other value opens nothing,
                                            // and the activity just finishes.
                                            String source = intent.getStringExtra("source");
                                            if (source == null || source.equals("profile_activity")) { // start main Activity
                                                Intent mainIntent = new Intent(RegisterActivity.this, MainActivity.class);
                                                startActivity(mainIntent);
                                            }
                                            else if (source.equals("details_activity")) {
                                                // Returns "result" = "logged_in" with RESULT_OK to
                                                // the activity that started this one for a result.
                                                Intent registerIntent = new Intent();
                                                registerIntent.putExtra("result", "logged_in");
                                                setResult(RESULT_OK, registerIntent);
                                                finish();
                                            }
                                        }
                                        else { // start main Activity
                                            Intent mainIntent = new Intent(RegisterActivity.this, MainActivity.class);
                                            startActivity(mainIntent);
                                        }
                                        // Ends the activity after any successful path, including a
                                        // "source" value that matches neither branch.
                                        RegisterActivity.this.finish();
                                    }
                                }
                            });
                }
            }

        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every field's watcher calls this method, so each keystroke rechecks all three fields. It
        // only clears errors and never sets new ones.
        String email = emailField.getText().toString().trim();
        if(isValidEmail(email))
            emailWrapper.setErrorEnabled(false);

        String password = passwordField.getText().toString().trim();
        // More than 5 characters is the same limit as the 6-character check in attemptRegister.
        boolean passwordLengthOK = password.length() > 5;
        boolean passwordNotEmpty = !(TextUtils.isEmpty(password));
        if (passwordLengthOK & passwordNotEmpty)
            passwordWrapper.setErrorEnabled(false);

        String name = nameField.getText().toString();
        if (!TextUtils.isEmpty(name))
            nameWrapper.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.tellebex.bookoid.RegisterActivity");
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_register);

        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        auth = FirebaseAuth.getInstance();
        emailWrapper = findViewById(R.id.emailRegisterWrapper);
        passwordWrapper = findViewById(R.id.passwordRegisterWrapper);
        nameWrapper = findViewById(R.id.nameWrapper);
        nameField = findViewById(R.id.name);
        emailField = findViewById(R.id.emailRegister);
        passwordField = findViewById(R.id.passwordRegister);

        final TextView termsTextView = findViewById(R.id.terms_agreement_text);

        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Returning true only for Done consumes that action; other editor actions keep
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) { // Register after Done is pressed on the keyboard
                    attemptRegister();
                    handled = true;
                }
                return handled;
            }
        });

        // Indexes 33 to 45, end exclusive, cover exactly "Terms of Use" in this text. Changing the
        // wording means changing both offsets.
        SpannableString spannableString = new SpannableString("By registering, you agree to the Terms of Use");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the terms page in a Custom Tab with the app's primary colour and slide
                // animations on entry and exit.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                        .setToolbarColor(ContextCompat.getColor(RegisterActivity.this, R.color.colorPrimary))
                        .setStartAnimations(RegisterActivity.this, R.anim.slide_in_right, R.anim.slide_out_left)
                        .setExitAnimations(RegisterActivity.this, R.anim.slide_in_left, R.anim.slide_out_right)
                        .setShowTitle(true)
                        .build();
                customTabsIntent.launchUrl(RegisterActivity.this, Uri.parse("https://bookoid.example/terms"));
            }
        };
        spannableString.setSpan(clickableSpan, 33, 45, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsTextView.setText(spannableString);
        // LinkMovementMethod lets taps reach the ClickableSpan; without it the span does not
        // respond.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        // This activity is the one TextWatcher shared by all three fields.
        nameField.addTextChangedListener(this);

        emailField.addTextChangedListener(this);
        passwordField.addTextChangedListener(this);

        Button registerButton = findViewById(R.id.register_btn);
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptRegister(); // Register after Register button pressed
            }
        });

    }

    @Override
    protected void onResume() {
        // Records the resume time for the start trace before the superclass runs.
        AppStartTrace.setLauncherActivityOnResumeTime("com.tellebex.bookoid.RegisterActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.tellebex.bookoid.RegisterActivity");
        super.onStart();
    }
}
