package ads.builder;

/** Options an AdRequestBuilder takes for its request. */
public final class RequestOptions {
}
