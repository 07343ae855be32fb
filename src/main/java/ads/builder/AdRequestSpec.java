package ads.builder;

/** The ad request an AdRequestBuilder builds. */
public final class AdRequestSpec {
}
