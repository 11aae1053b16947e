package com.callenor.ninesquids;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.compression.lzma.Decoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/** {@link com.badlogic.gdx.assets.loaders.AssetLoader} for {@link Textfile} instances.
 * This TextfileLoader expects one parameter: the full name of the file to load,
 *  including suffix. For example: "ice.lzma" */
public class TextfileLoader extends SynchronousAssetLoader<Textfile, TextfileLoader.TextfileParameter> {
	Decoder decode;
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
		decode = new Decoder();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			// Decoding stops after at most 2,000,000 output bytes. On IOException, whatever was
			// decoded so far is returned.
			decode.Code(fh.read(), os, 2000000L);
		} catch (IOException e) {
			e.printStackTrace();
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
