package com.tellebex.bookoid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.google.firebase.perf.metrics.AppStartTrace;

/**
 * A login screen that offers login via email/password.
 *
 */
public class LoginActivity extends AppCompatActivity implements TextWatcher {

    /*
     * Views declared from XML layout:
     */
    private ProgressBar progressBar;
    private TextInputEditText emailField;
    private TextInputEditText passwordField;
    private TextInputLayout emailWrapper;
    private TextInputLayout passwordWrapper;

    /*
     * {@code auth} is a reference to the FirebaseAuth instance.
     */

    private FirebaseAuth auth;

    private static boolean isValidEmail(CharSequence target) {
        // null is rejected before matching, and the whole string must match the email pattern.
        return (target != null) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin(){
        // Hide the keyboard
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The email is trimmed so surrounding spaces do not fail the pattern check.
        final String email = emailField.getText().toString().trim();

        // Check whether the email is valid:
        if (TextUtils.isEmpty(email)) {
            // if the email is empty:
            // show the error and break
            // method execution:
            emailWrapper.setError(getString(R.string.please_enter_email));
            return;
        }

        else if (!isValidEmail(email)) {
            // if the email is not valid:
            // show the error and break
            // method execution:
            emailWrapper.setError(getString(R.string.please_enter_valid_email));
            return;
        }

        // The password is trimmed too, so surrounding spaces are neither sent nor counted toward
        // the six-character minimum.
        String password = passwordField.getText().toString().trim();

        // if the password is invalid:
        // show the error, don't do anything
        // and break the method execution
        if(TextUtils.isEmpty(password)) {
            passwordWrapper.setError(getString(R.string.please_enter_password));
            return;
        }

        // If the password length is less than six:
        // show the error, don't do anything
        // and break the method execution
        else if (password.length() < 6) {
            // This limit must stay in step with onTextChanged, which clears the error once the
            // trimmed length is greater than 5.
            passwordWrapper.setError(getString(R.string.password_should_be_6_characters));
            return;
        }

        /*
         * Get reference to the progress bar:
         */
        progressBar = findViewById(R.id.progressBar);

        /*
         * Make progress bar visible:
         */
        progressBar.setVisibility(View.VISIBLE);

        /*
         * Authenticate the user with firebase:
         */
        auth.signInWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<Object>() {
                    @Override
                    public void onComplete(Task<Object> task) {

                        // Hide the progressbar:
                        progressBar.setVisibility(View.INVISIBLE);
                        // Each known failure type puts its message on one field and moves focus
                        // there.
                        if (!task.isSuccessful()) {

                            /*
                             * There was an error, so we need to access the
                             * task exceptions.
                             */
                            try {
                                // The weak-password clause comes before the invalid-credentials
                                // clause because the first exception type is a subclass of the
                                // second; swapping them would hide the weak-password message.
                                throw task.getException();
                            } catch (FirebaseAuthWeakPasswordException weakPassword) {
                                passwordWrapper.setError(
                                        getString(R.string.weak_password));

                                // By default, set focus on password field:
                                passwordField.requestFocus();

                            } catch (FirebaseAuthInvalidCredentialsException wrongPassword) {
                                // The password is wrong
                                passwordWrapper.setError(
                                        getString(R.string.incorrect_password));

                                // By default, set focus on password field:
                                passwordField.requestFocus();

                            } catch (FirebaseAuthInvalidUserException noUser) {
                                // There is no meaningful user associated with the email
                                emailWrapper.setError(getString(R.string.no_user));

                                // By default, set focus on email field:
                                emailField.requestFocus();

                            } catch (FirebaseAuthUserCollisionException userExists) {
                                emailWrapper.setError(getString(R.string.user_exists));

                                // By default, set focus on email field:
                                emailField.requestFocus();

                            } catch (Exception e) {
                                // Any other failure only prints a stack trace, so the user sees
                                // the progress bar disappear and no field error.
                                e.printStackTrace();
                            }
                        }

                        else {
                            /*
                             * No error. User logged in.
                             */
                            Toast.makeText(LoginActivity.this, R.string.login_successful, Toast.LENGTH_SHORT).show();

                            /*
                             * This is to send Application login data to Firebase Analytics Service
                             * i.e. Email:
                             */

                            Bundle params = new Bundle();
                            params.putString("user_email", email);

                            FirebaseAnalytics.getInstance(LoginActivity.this)
                                    .logEvent("login_user", params);

                            /*
                             * We need to open the main activity now:
                             */

                            // Call this Activity from either Profile Activity class or DetailsActivity class:
                            Intent callerIntent = getIntent();

                            // If the caller Intent has been received:
                            if (callerIntent != null) {
                                // The "source" extra decides what happens next. "profile_activity"
                                // or no source opens MainActivity, and "details_activity" returns
                                // RESULT_OK with result "logged_in" to the caller.
                                String origin = callerIntent.getStringExtra("source");

                                if (origin == null || origin.equals("profile_activity"))
                                    startActivity(new Intent(LoginActivity.this, MainActivity.class));

                                else if (origin.equals("details_activity")) {
                                    // Add results and pass them back to Details Activity:
                                    Intent resultIntent = new Intent();
                                    resultIntent.putExtra("result", "logged_in");
                                    setResult(Activity.RESULT_OK, resultIntent);
                                    finish();
                                }
                            }
                            else
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));

                            // Every success path finishes this activity, so Back does not return
                            // to the login form.
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.tellebex.bookoid.LoginActivity");
        super.onCreate(savedInstanceState);
        // requestWindowFeature must be called before setContentView; calling it afterwards throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The translucent status bar flag is only applied from API 19 on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        setContentView(R.layout.activity_login);

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        /*
         * Get the object of {@code FirebaseAuth} class, which is used to
         * authenticate the user afterwards:
         */
        auth = FirebaseAuth.getInstance();

        /*
         * Initialize the views:
         */

        emailWrapper = findViewById(R.id.emailLoginWrapper);
        passwordWrapper = findViewById(R.id.passwordLoginWrapper);
        emailField = findViewById(R.id.emailLogin);
        passwordField = findViewById(R.id.passwordLogin);

        // Handling login by IME option:
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                boolean handled = false;
                // Only this action id submits the form. Other ids are returned unhandled so the
                // default editor behaviour still runs.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    handled = true;
                }
                return handled;
            }
        });

        // One watcher serves both fields, so typing in either one rechecks both.
        emailField.addTextChangedListener(this);
        passwordField.addTextChangedListener(this);

        /*
         * Handling login by clicking on login button:
         */
        Button loginBTN = findViewById(R.id.login_btn);
        loginBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }


    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.tellebex.bookoid.LoginActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.tellebex.bookoid.LoginActivity");
        super.onStart();
    }

    /*
        Methods declared in {@code TextWatcher} interface:
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence,
                                  int start,
                                  int count,
                                  int after) {
        // We need to override this method for reference
    }

    /**
     * This only removes errors, never sets them. Each error is cleared as soon as that field's
     * trimmed content would pass the matching check in attemptLogin.
     */
    @Override
    public void onTextChanged(CharSequence charSequence,
                              int start,
                              int before,
                              int count) {
        // Removing errors:
        if (isValidEmail(emailField.getText().toString().trim()))
            emailWrapper.setErrorEnabled(false);

        // The trimmed length must be at least six, the same minimum enforced in attemptLogin.
        if(!TextUtils.isEmpty(passwordField.getText().toString().trim())
                &
                (passwordField.getText().toString().trim().length() > 5))
            passwordWrapper.setErrorEnabled(false);
    }

    @Override
    public void afterTextChanged(Editable charSequence) {
        // We need to override this method for reference
    }
}
