package unnamed;

import retrofit2.Call;

/**
 * Result of one request. The network layer parses the body into T (read from the type argument of
 * the anonymous subclass) and calls one of the two methods on the main thread.
 */
public abstract class ResponseCallback<T> {

    /**
     * The parsed body. Business errors also arrive here, with their code in the body.
     */
    public abstract void onSuccess(T result);

    /**
     * Transport or HTTP failure only.
     */
    public abstract void onFailure(Call call, Throwable t);
}
