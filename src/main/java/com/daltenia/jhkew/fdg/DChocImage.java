package com.daltenia.jhkew.fdg;

/**
 * The framework's image type for a mouse cursor; MouseCursor only holds and returns it.
 */
public class DChocImage
{
}
