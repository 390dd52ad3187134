package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole process. It is built on the application context, so no Activity
 * is held by the singleton.
 */
public class RequestManager {
    private static final String TAG = "RequestManager";

    private static RequestManager instance;
    private RequestQueue requestQueue;

    private RequestManager(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                // Runs after every finished request, whether it succeeded or failed. It empties
                // the entire cache, not just this request's entry.
                requestQueue.getCache().clear();
            }
        });
    }

    /**
     * static method that creates a new GET StringRequest for the given url,
     * with listeners that ignore the response and the error
     *
     * @param url url to make request to
     * @return StringRequest
     */
    public static StringRequest newStringRequest(String url) {
        // Both the response and any error are dropped, so the caller gets no result back from this
        // request.
        return new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }

    /**
     * static method that returns the current instance of RequestManager if it
     * exists, otherwise a new instance is created
     *
     * @param context context whose application context is used
     * @return RequestManager
     */
    public static synchronized RequestManager getInstance(Context context) {
        // Synchronized so that only one instance is ever created. Once it exists, later context
        // arguments are ignored.
        if (instance == null) {
            instance = new RequestManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * public method for adding a request to the request queue.
     * Takes a Request object
     *
     * @param request request to add
     * @param <T> response type of the request
     */
    public <T> void addRequest(Request<T> request) {
        // Set before add because Volley reads shouldCache when the request is queued to decide
        // whether it goes through the cache.
        request.setShouldCache(false); // no caching
        requestQueue.add(request);
    }
}
