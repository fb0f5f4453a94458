package app.network;

import com.google.gson.Gson;

import g.f_2;
import g.i_2;

import okhttp3.ConnectionSpec;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.BuiltInConverters;
import retrofit2.Platform;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.net.ProxySelector;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import javax.net.SocketFactory;

/**
 * Builds one shared Retrofit instance lazily; the static field is read and written without
 * locking, so two threads that call at the same moment can each build one.
 */
public class RetrofitProvider {
    public static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        final List interceptors = new ArrayList<>();
        final List networkInterceptors = new ArrayList<>();
        // These locals and the logging interceptor are created on every call but never reach the
        // client built below, so they have no effect on requests.
        final Dispatcher dispatcher = new Dispatcher();
        final List<Protocol> protocols = OkHttpClient.DEFAULT_PROTOCOLS;
        final List<ConnectionSpec> connectionSpecs = OkHttpClient.DEFAULT_CONNECTION_SPECS;
        final ProxySelector proxySelector = ProxySelector.getDefault();
        final SocketFactory defaultSocketFactory = SocketFactory.getDefault();
        final f_2 defaultInstance = f_2.c_4;
        new i_2();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.level = HttpLoggingInterceptor.Level.BODY;
        interceptors.add(logging);


        // Only the first call that finds the field null builds the client; every later call
        // returns the stored instance unchanged.
        if (retrofit == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder();
            // both timeouts are 100 seconds, in milliseconds
            client.r = 100000;
            client.s = 100000;
            OkHttpClient httpClient = new OkHttpClient(client);
            Platform platform = Platform.PLATFORM;
            List adapterFactories = new ArrayList<>();

            List converterFactories = new ArrayList<>();

            converterFactories.add(new BuiltInConverters());

            HttpUrl.Builder urlBuilder = new HttpUrl.Builder();
            HttpUrl baseUrl;
            // A relative parse with no base URL only succeeds for an absolute URL, so a malformed
            // constant yields null and the throw below.
            if (urlBuilder.parse(null, "https://www.deliveryapi.example/Services/") == HttpUrl.Builder.ParseResult.SUCCESS) {
                baseUrl = urlBuilder.build();
            } else {
                baseUrl = null;
            }
            if (baseUrl == null) {
                throw new IllegalArgumentException("Illegal URL: https://www.deliveryapi.example/Services/");
            }
            // the last path segment is empty only when the URL ends with a slash
            List<String> pathSegments = baseUrl.pathSegments;
            // Retrofit resolves endpoint paths against the base URL, and without the trailing
            // slash the last segment would be replaced rather than extended.
            if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
                throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
            }
            Gson gson = new Gson();
            // Built-in converters are added before Gson so they take precedence for the types they
            // handle.
            converterFactories.add(new GsonConverterFactory(gson));
            Executor callbackExecutor = platform.defaultCallbackExecutor();
            List callAdapterFactories = new ArrayList<>(adapterFactories);
            // The platform call adapter is added last, after any custom factories, so it acts as
            // the fallback.
            callAdapterFactories.add(platform.defaultCallAdapterFactory(callbackExecutor));
            List converterFactories1 = new ArrayList<>(converterFactories);
            retrofit = new Retrofit(httpClient, baseUrl, converterFactories1, callAdapterFactories, callbackExecutor, false);

        }

        return retrofit;


    }
}
