package br.com.galnomex.serv1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import stubs.PlatformStub;
import stubs.SmsGatewayStub;

/**
 * Runs the stand-ins on a port of this machine (0: a free one) around each test, and drives the
 * app as a user would.
 */
public final class StandIns extends ExternalResource {

    private final int port;
    public PlatformStub platform;
    public SmsGatewayStub sms;

    public StandIns(int port) {
        this.port = port;
    }

    @Override
    protected void before() throws IOException {
        platform = new PlatformStub(port, new File("stubs/sample-data.json"));
        sms = new SmsGatewayStub(platform.server());
        System.setProperty("eseye.url", sms.url());
    }

    @Override
    protected void after() {
        platform.stop();
    }

    /** Runs the main looper until the condition holds, for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000, true);
    }

    /** The same for the given real time; without mustHold, running out of it is no failure. */
    public static void waitFor(BooleanSupplier condition, long millis, boolean mustHold) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) {
                if (mustHold) throw new AssertionError("timed out");
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the launcher and fills in the platform's address and the given account. */
    public LoginActivity typeLogin(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.endereco)).setText(platform.url());
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.senha)).setText(password);
        return login;
    }

    /** Logs in through the launcher and waits for its menu. */
    public LoginActivity login(String email, String password) {
        final LoginActivity login = typeLogin(email, password);
        login.findViewById(R.id.entrar).performClick();
        waitFor(() -> login.findViewById(R.id.menuPrincipal).getVisibility() == View.VISIBLE);
        return login;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
