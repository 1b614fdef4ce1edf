/* Stand-in for soapUI's ExtensionFileFilter: folders and files with the given extension. */
package com.eviware.soapui.support;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public final class ExtensionFileFilter extends FileFilter
{
	private final String extension;
	private final String description;

	public ExtensionFileFilter( String extension, String description )
	{
		this.extension = extension.startsWith( "." ) ? extension : "." + extension;
		this.description = description;
	}

	public boolean accept( File f )
	{
		return f.isDirectory() || f.getName().toLowerCase().endsWith( extension.toLowerCase() );
	}

	public String getDescription()
	{
		return description;
	}
}
