package app.network;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

/**
 * Builds one shared Retrofit instance lazily; the static field is read and written without
 * locking, so two threads that call at the same moment can each build one.
 */
public class RetrofitProvider {
    public static Retrofit retrofit;

    public static Retrofit getRetrofit() {
        // The logging interceptor goes on a builder that is never built, so it has no effect on
        // requests.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        new OkHttpClient.Builder().addInterceptor(logging);

        // Only the first call that finds the field null builds the client; every later call
        // returns the stored instance unchanged.
        if (retrofit == null) {
            // both timeouts are 100 seconds
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .connectTimeout(100000, TimeUnit.MILLISECONDS)
                    .readTimeout(100000, TimeUnit.MILLISECONDS)
                    .build();
            // The base URL must end with a slash: Retrofit resolves endpoint paths against it, and
            // without the slash the last segment would be replaced rather than extended.
            // Retrofit.Builder.baseUrl throws IllegalArgumentException for a malformed URL or one
            // that does not end in "/".
            retrofit = new Retrofit.Builder()
                    .baseUrl(ServiceUrl.of("https://www.deliveryapi.example/Services/"))
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
        }

        return retrofit;
    }
}
