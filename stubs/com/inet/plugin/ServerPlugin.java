// Stand-in for the host's API: the life cycle of a plug-in, called by the host.
package com.inet.plugin;

/**
 * A plug-in of the host. The host calls init, registerHelp and registerExtension when it loads the plug-in.
 */
public interface ServerPlugin
{
    /**
     * Called once after the plug-in was loaded.
     * @param serverPluginManager the manager of the loaded plug-ins
     */
    void init( ServerPluginManager serverPluginManager );

    /**
     * Called when the host restarts.
     */
    void restart();

    /**
     * Called when the host resets its state.
     */
    void reset();

    /**
     * Registers the help pages of the plug-in.
     * @param container receives the help providers
     */
    void registerHelp( HelpProviderContainer container );

    /**
     * Registers the extensions of the plug-in.
     * @param serverPluginManager receives the extensions
     */
    void registerExtension( ServerPluginManager serverPluginManager );
}
