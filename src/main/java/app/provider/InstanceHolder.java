/*
 * Keeps the one ProviderFactory that ProviderFactory.getInstance hands out, created when this
 * class is initialized.
 */
package app.provider;

abstract class InstanceHolder {
    private static final ProviderFactory instance = new ProviderFactory();
    static ProviderFactory getInstance() { return instance; }
}
