package com.daltenia.jhkew.fdg;

/**
 * A mouse pointer shown over the canvas (EmptyMouse). The game calls no mouse, so the type
 * declares no methods.
 */
public interface IMouse
{
}
