// Stand-in for the Bukkit server API (not the real server): a provider of a service, registered by a plug-in.
package org.bukkit.plugin;

public class RegisteredServiceProvider<T> {
    private final Plugin plugin;
    private final T provider;

    /**
     * Service and priority are dropped, unlike Bukkit.
     */
    public RegisteredServiceProvider(Class<T> service, T provider, ServicePriority priority, Plugin plugin) {
        this.plugin = plugin;
        this.provider = provider;
    }

    public Plugin getPlugin() { return plugin; }
    public T getProvider() { return provider; }
}
