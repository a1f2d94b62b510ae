package ngd.p_0002;

import static android.opengl.GLES20.*;

import android.content.Context;

public class Texture 
{
	private int mTextureDataHandle;
	private int mTextureUniformHandle;

	/**
	 * bind() before load() binds the empty texture generated here; load() deletes it.
	 */
	Texture()
	{
		int[] textureHandle = new int[1];
		glGenTextures(1, textureHandle, 0);
		mTextureDataHandle = textureHandle[0];
	}

	/**
	 * Always uses unit 0 and needs a current GL context. Minification is linear and magnification
	 * is nearest, so enlarged textures look blocky.
	 */
	public void bind()
	{       
		// Set the active texture unit to texture unit 0.
		glActiveTexture(GL_TEXTURE0);      
		
        // Bind the texture to this unit.
		glBindTexture(GL_TEXTURE_2D, mTextureDataHandle);

		// Set filtering
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
		glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_NEAREST);
	}


	public void load(Context activityContext, int resourceId)
	{
		glDeleteTextures(1, new int[] { mTextureDataHandle }, 0);
		mTextureDataHandle = TextureHelper.loadTexture(activityContext, resourceId);
	}
}
