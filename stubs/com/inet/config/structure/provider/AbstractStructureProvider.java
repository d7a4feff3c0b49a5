// Stand-in for the host's API: the base of the providers of the settings page.
package com.inet.config.structure.provider;

import com.inet.pdfc.server.structure.PDFCConfigKey;

import java.util.ResourceBundle;

/**
 * Translates the texts of a provider from the language bundle LanguageResources in the provider's own package.
 */
public abstract class AbstractStructureProvider implements ConfigStructureProvider
{
    /**
     * @param settings the settings being edited, which give the locale
     * @param key the key of the text
     * @return the text in the settings' locale
     * @throws java.util.MissingResourceException if the bundle lacks the key
     */
    protected String translate( ConfigStructureSettings settings, String key )
    {
        Class<?> owner = getClass();
        return ResourceBundle.getBundle( owner.getPackageName() + ".LanguageResources", settings.getLocale(), owner.getClassLoader() ).getString( key );
    }

    /**
     * @param key a key
     * @return the type of the key's value
     */
    protected String getDefaultType( PDFCConfigKey key )
    {
        return key.getType();
    }
}
