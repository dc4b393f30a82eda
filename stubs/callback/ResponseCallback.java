// Stand-in for the HTTP client library's callback: the error, or null and the parsed body.
package callback;

public interface ResponseCallback<T> {
    void onResult(Exception error, T result);
}
