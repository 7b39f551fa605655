package com.daltenia.jhkew.fdg;

/**
 * An external game controller (EmptyController). The game drives no controller, so the type
 * declares no methods.
 */
public interface IController
{
}
