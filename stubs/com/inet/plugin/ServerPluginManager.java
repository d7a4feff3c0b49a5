// Stand-in for the host's API: knows the loaded plug-ins and keeps the registered extensions.
package com.inet.plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the ids of the loaded plug-ins and every extension registered per type.
 */
public class ServerPluginManager
{
    private final Set<String> loadedPlugins;

    private final Map<Class<?>, List<Object>> extensions = new LinkedHashMap<>();

    /**
     * Creates a manager for the given loaded plug-ins.
     * @param loadedPluginIds the ids of the loaded plug-ins
     */
    public ServerPluginManager( String... loadedPluginIds )
    {
        loadedPlugins = new HashSet<>( Arrays.asList( loadedPluginIds ) );
    }

    /**
     * @param pluginId the id of a plug-in
     * @return true if the plug-in is loaded
     */
    public boolean isPluginLoaded( String pluginId )
    {
        return loadedPlugins.contains( pluginId );
    }

    /**
     * Registers an extension.
     * @param type the extension type
     * @param extension the extension
     * @param <T> the extension type
     */
    public <T> void register( Class<T> type, T extension )
    {
        extensions.computeIfAbsent( type, key -> new ArrayList<>() ).add( extension );
    }

    /**
     * @param type the extension type
     * @param <T> the extension type
     * @return all extensions registered for the type, in the order of registration
     */
    public <T> List<T> get( Class<T> type )
    {
        List<T> result = new ArrayList<>();
        for( Object extension : extensions.getOrDefault( type, new ArrayList<>() ) )
        {
            result.add( type.cast( extension ) );
        }
        return result;
    }
}
