// The start command's launcher (not a test of the suite): starts the stand-ins on 127.0.0.1 (the shop server, the
// media CMS with its live-status socket, the chat server) and points the app at them, lets
// Robolectric (the Android host here) create TorlaNixApp and launch the launcher activity, or the screen that a deep
// link or a module scheme names, then prints the screen's visible texts and writes a PNG of it.
// Usage: main [link]  (link: an https shop URL, or a module scheme host such as "couponlist")
package com.torlanix.stub;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlanix.MainActivity;

import io.privobex.android.sdk.media.MediaHost;
import io.privobex.stub.chat.ChatServer;
import io.privobex.stub.cms.CmsServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaHost.RealMediaController.class, MediaHost.SessionService.class})
public class StartScreen {
    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            System.setProperty("start.link", args[0]);
        }
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        ShopServer server = new ShopServer().start(0);
        CmsServer cms = new CmsServer();
        ChatServer chat = new ChatServer();
        chat.start();
        chat.addRoom("l1");
        System.setProperty("privobex.cms.url", cms.url());
        System.setProperty("privobex.messaging.url", chat.baseUrl());
        Result result = new JUnitCore().run(StartScreen.class);
        server.stop();
        cms.stop();
        chat.stop();
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * What Android does and Robolectric doesn't: start the manifest's providers with the process (Robolectric only on
     * first use, robolectric#8461), and bind clients to the manifest's media browser service.
     */
    public static void startHost() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS).providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority).close();
        }
        io.privobex.android.sdk.media.MediaHost.bindMediaBrowserService(app);
    }

    @Test
    public void show() throws Exception {
        startHost();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        String link = System.getProperty("start.link", "");
        if (!link.isEmpty()) {
            intent = resolve(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link.startsWith("http") ? link : "com.torlanix.scheme.module://" + link + "/")));
        }
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Intent next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            next = resolve(next);
            System.out.println("The screen started " + next.getComponent().getClassName() + ": showing it.");
            activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            for (int i = 0; i < 20; i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
            }
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = System.getProperty("start.png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG: " + png);
    }

    /** The intent with the activity that Android resolves it to (the launcher when none). */
    private static Intent resolve(Intent intent) {
        if (intent.getComponent() == null) {
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            intent.setComponent(info == null ? new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class)
                    : new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return intent;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
