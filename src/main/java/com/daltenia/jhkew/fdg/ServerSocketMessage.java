package com.daltenia.jhkew.fdg;

/**
 * One message queued on or sent over an IServerSocketConnection.
 */
public class ServerSocketMessage
{
}
