/*
 * Per-icon state for IconMenu: centre position, pulse flags, a size starting at 32, and the game's
 * loading texture.
 */
package com.taldenia.cUpdater;

import com.badlogic.gdx.graphics.Texture;

final class MenuIcon 
{	
	
int posX;
int posY;
	 
boolean selected = false;
boolean shrinking = false;
	 
float width;
float height;
	 
Texture texture;
	 
public MenuIcon(IconMenu menu, int x, int y)
{
	this.posX = x;
	this.posY = y;
	 
	this.width = 32;
	this.height = 32;
	this.texture = menu.game.textures.loadingTexture; 
	 
}

}
