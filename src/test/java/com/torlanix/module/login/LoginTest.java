/*
 * Exercises the login screen as the logged-out cart link opens it: the phone format check, the
 * password step, registering an unknown number, an unreachable server, a visitor's buy-now carried
 * into the member's cart, and Facebook and third-party token logins. Each test assigns controller
 * and activity, and closeScreen tears them down afterwards. Dialogs are read and dismissed through
 * dialogMessage, and waits use idleUntil. Success means the menu provider reports a login, the
 * cookie starts with "auth=", and the screen finishes into the cart.
 */
package com.torlanix.module.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.torlanix.MainActivity;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.FavoriteManager;
import com.torlanix.module.base.navigation.Navigator;
import com.torlanix.module.base.ui.AnimationInputLayout;
import com.torlanix.module.login.event.ThirdPartyLoginEvent;
import com.torlanix.product.ProductPageActivity;
import com.torlanix.product.ProductPageTest;
import com.torlanix.ShopTestSupport;
import com.torlanix.stub.ShopServer;
import com.torlanix.util.SessionUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ShopTestSupport {
    ActivityController<LoginMainActivity> controller;
    LoginMainActivity activity;

    /**
     * Tears down whichever login screen the test left open.
     */
    @After public void closeScreen() {
        controller.pause().stop().destroy();
    }

    /**
     * Up to 200 rounds, each sleeping 30 ms for real threads and then running main-looper tasks
     * due within the next 400 ms of simulated time, so delayed posts also fire; the worst case is
     * about 6 s of real sleep before failing.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        // The final check makes a timeout fail the test rather than return quietly.
        assertTrue(done.getAsBoolean());
    }

    /** The login screen as the logged-out cart link opens it. */
    void openLoginFromCart() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Navigator.openShoppingCart(home);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Logged out, the cart link opens the login screen instead of the cart.
        assertEquals("com.torlanix.scheme.module://login/", intent.getDataString());
        controller = Robolectric.buildActivity(LoginMainActivity.class, intent).setup();
        activity = controller.get();
    }

    void submitPhone(String phone) {
        // The phone field is wrapped in an AnimationInputLayout, and its first child is used as
        // the EditText.
        AnimationInputLayout input = activity.findViewById(R.id.id_et_phone);
        ((EditText) input.getChildAt(0)).setText(phone);
        activity.findViewById(R.id.id_btn_login).performClick();
    }

    void submitStep(String account, String password) {
        // Null keeps the account that the phone step has already filled in.
        if (account != null) {
            ((EditText) activity.findViewById(R.id.login_register_account)).setText(account);
        }
        ((EditText) activity.findViewById(R.id.login_register_password)).setText(password);
        activity.findViewById(R.id.login_register_submit).performClick();
    }

    static String dialogMessage() throws InterruptedException {
        // Waits for a dialog that is actually showing, not just created.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Reset clears the latest dialog, so the next call cannot pick up this one again; the idle
        // lets the button's effects run.
        ShadowAlertDialog.reset();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The next screen the login screen started, with its arguments. */
    String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent plus its extras as one string, which tests search for URL fragments.
        return intent + " " + intent.getExtras();
    }

    void assertLoggedInAndBackToCart() throws InterruptedException {
        // Only a successful login finishes the screen; the checks after it confirm the session and
        // that the cart opens next.
        idleUntil(() -> activity.isFinishing());
        assertTrue(TorlaNixApp.getInstance().getMenuProvider().isLoggedIn());
        assertTrue(SessionUtil.getCookie(activity).startsWith("auth="));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.torlanix.scheme.module://shoppingcart/", next.getDataString());
    }

    @Test public void phoneLoginChecksTheNumberAndPasswordThenOpensTheCart() throws Exception {
        openLoginFromCart();
        // Nine digits without the leading 0 fail the format check and show its tip.
        submitPhone("912345678");
        assertEquals(activity.getString(R.string.login_main_cellphone_format_error_tip), dialogMessage());

        submitPhone("0912345678");
        // The password step appears once the number is accepted, with the account field carrying
        // the number over.
        idleUntil(() -> activity.findViewById(R.id.login_register_password) != null);
        assertEquals("0912345678", ((TextView) activity.findViewById(R.id.login_register_account)).getText().toString());
        submitStep(null, "");
        // An empty password gets the login_register_empty message; a wrong one gets the server's
        // message and no auth cookie.
        assertEquals(activity.getString(R.string.login_register_empty), dialogMessage());
        submitStep(null, "wrong-pass");
        assertEquals("Wrong password.", dialogMessage());
        assertFalse(SessionUtil.getCookie(activity).startsWith("auth="));

        submitStep(null, "amy-pass-1");
        assertLoggedInAndBackToCart();
        assertTrue(TorlaNixApp.getInstance().getMenuProvider().isAccountLogin());
        // After an account login, the member's favourites hold one item.
        assertEquals(1, new FavoriteManager(activity).getItems().size());
    }

    @Test public void aPhoneCheckThatCannotReachTheShopTakesTheProgressAway() throws Exception {
        openLoginFromCart();
        // The port is the text after the last colon of the server URL; a URL ending ":50123" gives
        // 50123, so the server can restart on the same port.
        int port = Integer.parseInt(server.url().substring(server.url().lastIndexOf(':') + 1));
        server.stop();
        try {
            submitPhone("0912345678");
            // The progress mask shows as soon as the number is submitted and must be hidden again
            // once the failed request returns.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.id_inc_progress_mask).getVisibility());
            idleUntil(() -> activity.findViewById(R.id.id_inc_progress_mask).getVisibility() == View.GONE);
        } finally {
            // The server is restarted on the same port even if an assertion fails.
            server = new ShopServer().start(port);
        }
    }

    @Test public void unknownNumberRegistersThroughTheRetryDialog() throws Exception {
        openLoginFromCart();
        TextView links = activity.findViewById(R.id.id_login_main_link_tip);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[1].onClick(links);
        assertTrue(started().contains("/V2/Login/Privacy"));

        submitPhone("0987654321");
        // An unknown number gets a register prompt, and the positive button leads to the password
        // step.
        assertEquals("This number is not registered yet. Register now?", dialogMessage());
        idleUntil(() -> activity.findViewById(R.id.login_register_password) != null);
        // A password under 6 characters is refused.
        submitStep(null, "short");
        assertEquals("The password needs at least 6 characters.", dialogMessage());
        submitStep(null, "new-pass-9");
        assertLoggedInAndBackToCart();

        // Submitting the same number again on the form that is still present is refused as already
        // registered.
        submitStep("0987654321", "new-pass-9");
        assertEquals("This account is already registered.", dialogMessage());
    }

    @Test public void aVisitorsBuyNowIsInTheMembersCartAfterLogin() throws Exception {
        ProductPageActivity page = ProductPageTest.open(home -> Navigator.openProductPage(home, 1004, null));
        // A visitor's tap on the bottom buy button of product 1004 starts the login screen.
        page.findViewById(com.torlanix.R.id.layout_product_bottom_button_stub_bottom_button_bottomButton).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        controller = Robolectric.buildActivity(LoginMainActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        activity = controller.get();
        submitPhone("0912345678");
        idleUntil(() -> activity.findViewById(R.id.login_register_password) != null);
        submitStep(null, "amy-pass-1");
        assertLoggedInAndBackToCart();
        // After login, member M0001's cart on the server holds product 1004, SKU 10041, quantity
        // 1.
        assertTrue(server.cart("M0001").toString().contains("{\"SalePageId\":1004,\"SaleProductSKUId\":10041,\"Qty\":1}"));
    }

    @Test public void facebookLoginWithTheSdkTokenLogsTheMemberIn() throws Exception {
        openLoginFromCart();
        activity.findViewById(R.id.id_btn_fb_login).performClick();
        // The Facebook button starts the SDK's activity; the test does not run that activity but
        // calls the callback directly.
        assertEquals("com.facebook.FacebookActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AccessToken token = new AccessToken("fb-amy", "1234567890", "fb-user-1", Collections.singleton("public_profile"),
                null, null, null, null, null);
        ((FacebookCallback<LoginResult>) activity.facebookLoginManager)
                .onSuccess(new LoginResult(token, token.getPermissions(), token.getDeclinedPermissions()));
        assertLoggedInAndBackToCart();
        assertTrue(TorlaNixApp.getInstance().getMenuProvider().isFacebookLogin());
    }

    @Test public void thirdPartyLoginEventChecksTheTokenAndLogsIn() throws Exception {
        openLoginFromCart();
        // An expired partner token makes the screen show the re-authorise message.
        EventBus.getDefault().post(new ThirdPartyLoginEvent("tp-expired"));
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Your partner login has expired. Please authorise again.", dialogMessage());
        // Confirming starts the authorisation page again; the expired token is dropped.
        assertTrue(started().contains("/thirdparty/auth"));

        // A valid token posted after re-authorising completes the third-party login.
        EventBus.getDefault().post(new ThirdPartyLoginEvent("tp-amy"));
        assertLoggedInAndBackToCart();
        assertTrue(TorlaNixApp.getInstance().getMenuProvider().isThirdPartyLogin());
    }
}
