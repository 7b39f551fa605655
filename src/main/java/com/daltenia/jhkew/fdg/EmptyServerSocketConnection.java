/*
 * A stub IServerSocketConnection. connect and disconnect do nothing, the state is always -1, no
 * message is ever available or returned, sending reports false, and the static getter returns
 * null.
 */
package com.daltenia.jhkew.fdg;

public class EmptyServerSocketConnection implements IServerSocketConnection {

  public void connect(String hostName, int i) {
  }

  public void disconnect() {
  }

  public int getConnectionState() {
    return -1;
  }

  public ServerSocketMessage getMessage() {
    return null;
  }

  public boolean isMessageAvailable() {
    return false;
  }

  public boolean sendMessage(ServerSocketMessage message) {
    return false;
  }

  static public IServerSocketConnection getServerSocketConnection() {
    return null;
  }
}
