/*
 * Factory whose create builds a new ProvidedValue on each call; getInstance returns the single
 * shared factory from InstanceHolder.
 */
package app.provider;

import factory.Factory;

public final class ProviderFactory implements Factory {
    public static ProviderFactory getInstance() { return InstanceHolder.getInstance(); }
    @Override
    public final Object create() { return new ProvidedValue(); }
}
