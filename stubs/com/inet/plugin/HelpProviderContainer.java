// Stand-in for the host's API: collects the help providers of the plug-ins.
package com.inet.plugin;

import com.inet.plugin.help.HelpProviderImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the help providers that the plug-ins add.
 */
public class HelpProviderContainer
{
    private final List<HelpProviderImpl> providers = new ArrayList<>();

    /**
     * Adds a help provider.
     * @param provider the provider
     */
    public void add( HelpProviderImpl provider )
    {
        providers.add( provider );
    }

    /**
     * @return the added providers
     */
    public List<HelpProviderImpl> getProviders()
    {
        return providers;
    }
}
