package app.provider;

/** The value ProviderFactory creates, a new one on each call. */
public final class ProvidedValue {
}
