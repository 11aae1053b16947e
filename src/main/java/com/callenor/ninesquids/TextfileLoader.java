package com.callenor.ninesquids;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.compression.Lzma;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** {@link com.badlogic.gdx.assets.loaders.AssetLoader} for {@link Textfile} instances.
 * This TextfileLoader expects one parameter: the full name of the file to load,
 *  including suffix. For example: "ice.lzma" */
public class TextfileLoader extends SynchronousAssetLoader<Textfile, TextfileLoader.TextfileParameter> {
	FileHandle fh;
	FileHandle fhOut;
	String strContents;
	Textfile tf;
	
	public TextfileLoader (FileHandleResolver resolver) {
		super(resolver);
	}

	@Override
	public Textfile load (AssetManager assetManager, String fileName, FileHandle file, TextfileParameter parameter) {
		// Resolves the file again by name; the file handle passed in is not used.
		fh = resolve(fileName);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try (InputStream in = fh.read()) {
			// The header gives the decoder its settings and the size; a file that fails to
			// decode fails the load.
			Lzma.decompress(in, os);
		} catch (IOException e) {
			throw new GdxRuntimeException("Couldn't load " + fileName, e);
		}
		strContents = os.toString();
		tf = new Textfile();
		tf.strContents = strContents;		
		return tf;
	}

	@Override
	public Array<AssetDescriptor> getDependencies (String fileName, FileHandle file, TextfileParameter parameter) {
		// null here means there are no dependencies.
		return null;
	}

	static public class TextfileParameter extends AssetLoaderParameters<Textfile> {
	}
}
