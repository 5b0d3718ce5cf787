/*
 * Holds the connection to the tracking platform. getServiceAsync builds the HTTP client, Retrofit
 * and WebService once, logs in with the "userPlataforma" row of tb_config (address in
 * ra_configuracao, e-mail in ra_informacao, password in ra_complemento) and hands them to every
 * callback that waits; later calls get them at once. A failed login or connection calls each
 * waiting callback's onFailure, and the next call tries again.
 */
package br.com.galnomex.serv1;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import br.com.galnomex.serv1.Model.ConfigModel;
import br.com.galnomex.serv1.Model.User;
import br.com.galnomex.serv1.Repository.ConfigRepository;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class MainApplication extends Application {

    /**
     * onServiceReady runs on the main thread when a login reply arrives, but on the caller's own
     * thread when getServiceAsync finds the service already built.
     */
    public interface GetServiceCallback {
        void onServiceReady(OkHttpClient client, Retrofit retrofit, WebService service);

        /**
         * Returns true when the caller has told the user itself.
         */
        boolean onFailure();
    }

    private OkHttpClient client;
    private Retrofit retrofit;
    /**
     * Set only after the login succeeds, so service != null is what marks the connection as ready;
     * client and retrofit are assigned earlier, on each attempt.
     */
    private WebService service;
    private User user;
    /**
     * Callers waiting for the current attempt; a non-empty list means a login is under way.
     */
    private final List<GetServiceCallback> callbacks = new ArrayList<>();

    public WebService getService() {
        return service;
    }

    public User getSessionUser() {
        return user;
    }

    public synchronized void getServiceAsync(GetServiceCallback callback) {
        if (service != null) {
            callback.onServiceReady(client, retrofit, service);
            return;
        }
        callbacks.add(callback);
        // Only the first waiter starts a login, so three calls before the reply give one
        // initService and three onServiceReady calls. falhou empties the list, so the next call
        // starts a new attempt.
        if (callbacks.size() == 1) {
            initService();
        }
    }

    private void initService() {
        ConfigModel conta = new ConfigRepository(this).GetConfig("userPlataforma");
        final List<Cookie> cookies = new ArrayList<>();
        // The jar keeps the session cookie set by addSession and sends it back on later calls,
        // giving each request only the cookies that match its URL. The list is shared by both
        // methods, hence both are synchronized.
        client = new OkHttpClient.Builder().cookieJar(new CookieJar() {
            @Override
            public synchronized void saveFromResponse(HttpUrl url, List<Cookie> novos) {
                cookies.addAll(novos);
            }

            @Override
            public synchronized List<Cookie> loadForRequest(HttpUrl url) {
                List<Cookie> validos = new ArrayList<>();
                for (Cookie cookie : cookies) {
                    if (cookie.matches(url)) validos.add(cookie);
                }
                return validos;
            }
        }).build();
        // Unknown JSON properties are ignored and private fields are filled directly, so model
        // classes can declare only the fields they read and need no setters, as User shows.
        ObjectMapper mapper = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);
        final Handler main = new Handler(Looper.getMainLooper());
        try {
            // A malformed or null address, or one whose path does not end in "/", makes Retrofit
            // throw here. callbackExecutor posts every reply to the main thread.
            retrofit = new Retrofit.Builder().baseUrl(conta.getRa_configuracao()).client(client)
                    .addConverterFactory(JacksonConverterFactory.create(mapper))
                    .callbackExecutor(main::post).build();
        } catch (RuntimeException e) {
            // Posted so the failure reaches the waiting callbacks on the main thread after
            // getServiceAsync has returned, as other failures do.
            main.post(() -> falhou(e.getMessage()));
            return;
        }
        final WebService novo = retrofit.create(WebService.class);
        novo.addSession(conta.getRa_informacao(), conta.getRa_complemento()).enqueue(new WebServiceCallback<User>(this) {
            @Override
            public void onSuccess(Response<User> response) {
                List<GetServiceCallback> prontos;
                // Waiters are copied and cleared under the lock but called outside it; a call
                // arriving in between sees service set and is answered at once.
                synchronized (MainApplication.this) {
                    user = response.body();
                    service = novo;
                    prontos = new ArrayList<>(callbacks);
                    callbacks.clear();
                }
                for (GetServiceCallback callback : prontos) {
                    callback.onServiceReady(client, retrofit, service);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Replaces the base class toast; error replies also reach here as a
                // ServiceException, so a 401 reply gives the server-error text followed by 401.
                falhou(t.getMessage());
            }
        });
    }

    /**
     * Tells the user once, unless every waiting caller says it has told them itself.
     */
    private void falhou(String mensagem) {
        List<GetServiceCallback> falhos;
        synchronized (this) {
            falhos = new ArrayList<>(callbacks);
            callbacks.clear();
        }
        boolean avisado = true;
        for (GetServiceCallback callback : falhos) {
            // The &= evaluates every callback, so each one is told even after another returns
            // false; with no waiters avisado stays true and nothing is shown.
            avisado &= callback.onFailure();
        }
        if (!avisado) {
            Toast.makeText(this, getString(R.string.erro_conexao) + ": " + mensagem, Toast.LENGTH_LONG).show();
        }
    }
}
