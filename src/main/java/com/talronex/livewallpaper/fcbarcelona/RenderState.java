package com.talronex.livewallpaper.fcbarcelona;

/**
 * Simple enumeration of the rendering state of the engine
*/
enum RenderState
{
	/**
	 * Setup makes the next render() rebuild the scene; Running draws frames.
	 */
	Setup,
	Running
}
