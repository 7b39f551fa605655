package com.daltenia.jhkew.fdg;

/**
 * A server connection that queues incoming messages for the caller to poll. Messages already
 * queued stay readable after disconnect.
 */
public interface IServerSocketConnection {
	
	/* Values for state of connection socket / use getConnectionState */
	static final int CONNECTION_STATE_DISCONNECTED = -1;
	/**
	 * The state values run from -1 to 1 in the order disconnected, connecting, connected.
	 */
	static final int CONNECTION_STATE_CONNECTING = 0;
	static final int CONNECTION_STATE_CONNECTED = 1;

	/** Connect to socket address. 
	 * @param url Server address to connect to. (Can be numeric IP or non-numeric hostname)
	 * @param port The port number to connect to. */
	void connect(String url, int port);
	
	/** Destroy the connection, any messages that were on the queue will still be available to read. */
	void disconnect();

	/** Check the connection state. Possible states are:
	 * CONNECTION_STATE_DISCONNECTED		
	 * CONNECTION_STATE_CONNECTING		
	 * CONNECTION_STATE_CONNECTED		
	 * @see	CONNECTION_STATE_DISCONNECTED CONNECTION_STATE_CONNECTING CONNECTION_STATE_CONNECTED */
	int getConnectionState();

	/** Check if there is a message on the queue waiting to be read. 
	 * @return True if there is a message in the queue. */
	boolean isMessageAvailable();

	/** Use this to read a message from the queue.
	 * @return Null if there are no messages waiting on the queue, or a ServerSocketMessage. */
	ServerSocketMessage getMessage();

	/**
	 * Attempt sending a message over the connection socket.
	 * @param msg ServerSocketMessage to send.
	 * @return Returns whether message has been sent to the OS for delivery. */
	boolean sendMessage(ServerSocketMessage msg);
}
