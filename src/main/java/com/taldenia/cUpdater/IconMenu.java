/*
 * Row of four status icons that pulse one at a time while the updater works and all switch to the
 * done texture when work finishes. thinkMe advances the animation once per tick, drawMe draws each
 * icon centred on its position, and markAllDone, called from the worker thread, stops the
 * animation. Both thinkMe and markAllDone are synchronized, so a size reset cannot interleave with
 * a pulse step.
 */
package com.taldenia.cUpdater;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

public final class IconMenu 
{
UpdaterGame game;

private int baseY = 225;
private int baseX = 225;
int selectedIndex = 0;
int tickCount = 0;

boolean allDone = false;

Array<MenuIcon> icons = new Array<>();	

public IconMenu(UpdaterGame game) 
{

this.game = game;

// Icons sit 60 px apart at x 225, 285, 345 and 405 on y 225.
icons.add(new MenuIcon(this, baseX, baseY));
icons.add(new MenuIcon(this, baseX+ 60, baseY));
icons.add(new MenuIcon(this, baseX + 120, baseY));
icons.add(new MenuIcon(this, baseX + 180, baseY));
}


public final synchronized void markAllDone()
{

for(int i = 0; i < icons.size; i++) 
{

	allDone = true;	
	MenuIcon icon = icons.get(i);
	
	// Resets any icon caught mid-pulse back to 32.
	icon.width = 32;
	icon.height = 32;
	icon.texture = game.textures.doneTexture;
}

}


public final void drawMe(SpriteBatch batch)
{

for(int i = 0; i < icons.size; i++) 
{
	MenuIcon icon = icons.get(i);
	
	// Subtracting half the size keeps the icon centred as it grows.
	batch.draw(icon.texture, icon.posX - icon.width / 2, icon.posY - icon.height / 2, icon.width, icon.height);
	batch.setColor(Color.WHITE);
}

}


// Pulses the selected icon (grow to 48, shrink back to 32), then moves on to the next one
public final synchronized void thinkMe()
{

if(!allDone) 
{
	MenuIcon icon = icons.get(selectedIndex);
	icon.selected = true;
	
	if(icon.selected) 
	{
		if(!icon.shrinking) 
		{
			// From 32, eight steps of 2 reach 48; the next tick flips to shrinking, then sixteen
			// steps of 1 return to 32.
			if(icon.width < 48 && icon.height < 48) 
			{
				icon.width += 2;
				icon.height += 2;
			} 
			else 
			{
				icon.shrinking = true;
			}
		} 
		else if(icon.width > 32 && icon.height > 32) 
		{
			icon.width -= 1;
			icon.height -= 1;
		} 
		else 
		{
			// Deselecting here lets the check below move to the next icon in the same tick,
			// wrapping from the fourth back to the first.
			icon.selected = false;
			icon.shrinking = false;
		}
	}
	
	if(!icon.selected) 
	{
		selectedIndex++;
	}
	
	if(selectedIndex >= icons.size) 
	{
		selectedIndex = 0;
	}
}

tickCount++;

}



}
