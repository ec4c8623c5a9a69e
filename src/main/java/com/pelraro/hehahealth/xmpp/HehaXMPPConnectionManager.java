/*
 * Keeps one authenticated XMPP TCP connection for the configured jid, password and host, and
 * reconnects it after failures. connect() runs the connect-and-login on a new thread while holding
 * the manager's lock. It then publishes the connection and CONNECTED state to registered
 * listeners. On any failure other than an authentication error, it schedules another connect() on
 * a shared Timer with a growing delay. The manager registers itself as each connection's
 * ConnectionListener, so Smack's callbacks reset the retry counter, measure the clock offset to
 * the server after login, and restart connect() when a connected session drops with an error.
 * setJid, setPassword and setHost must all be called before connect(), and again after
 * disconnect(), because disconnect() clears them.
 */
package com.pelraro.hehahealth.xmpp;

import com.pelraro.hehahealth.PrefsHandler;
import com.pelraro.libcore.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.time.EntityTimeManager;
import org.jivesoftware.smackx.time.packet.Time;

public class HehaXMPPConnectionManager implements ConnectionListener {
    /**
     * Retry delays in milliseconds, indexed by retryConnectTimes and clamped to the last entry:
     * the first failure waits 10 s, the second 30 s, and the third and every later one 90 s.
     */
    private static final int[] RETRY_CONNECTION_DELAY_ARRAY = {10000, 30000, 90000};
    private final ArrayList<HehaXMPPConnectionManagerListener> connManagerListeners;
    /**
     * One timer thread shared by every reconnect attempt this manager schedules.
     */
    private final Timer timer;
    private String jid;
    private String password;
    private XMPPTCPConnection currentConn;
    private String host;
    /**
     * Local clock minus server clock in milliseconds, measured after each login; it stays 0 until
     * a measurement succeeds, and a positive value means the local clock is ahead.
     */
    private long serverTimeDiff;
    /**
     * Reply timeout in milliseconds applied to each connection built by generateConnection.
     */
    public static final int PACKET_REPLY_TIMEOUT = 30 * 1000;

    public enum State {
        CONNECTED, DISCONNECTED};

    /**
     * Becomes CONNECTED only after a successful login; failed attempts, closed connections and
     * lost connectivity set it back to DISCONNECTED.
     */
    private State state;
    /**
     * Count of consecutive failed attempts, used to pick the retry delay; reset by disconnect()
     * and by the connected callback.
     */
    private int retryConnectTimes;

    public HehaXMPPConnectionManager() {
        state = State.DISCONNECTED;
        connManagerListeners = new ArrayList<>();
        timer = new Timer();
        retryConnectTimes = 0;
        serverTimeDiff = 0;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public State getState() {
        return state;
    }

    /**
     * Returns at once because the attempt runs on a new thread. It does nothing when already
     * CONNECTED or when the current connection is still open, and only logs when jid, password or
     * host is null. Listeners get connecting() on the caller's thread before the attempt starts.
     */
    synchronized public void connect() {
        if (state != State.CONNECTED && (currentConn == null || !currentConn.isConnected()) ) {
            if (jid != null && password != null && host != null) {
                for (HehaXMPPConnectionManagerListener listener : connManagerListeners) {
                    listener.connecting();
                }

                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // Holding the manager lock for the whole attempt makes another attempt or
                        // a disconnect() wait until this login finishes or fails, so attempts
                        // build and publish connections one at a time.
                        synchronized (HehaXMPPConnectionManager.this) {
                            // A fresh connection is built for each attempt and already has this
                            // manager registered as its listener.
                            XMPPTCPConnection conn = generateConnection();
                            try {
                                conn.connect();
                                conn.login();

                                // State and currentConn change only after both connect and login
                                // have returned, and before listeners are told.
                                state = State.CONNECTED;
                                currentConn = conn;

                                for (HehaXMPPConnectionManagerListener listener : connManagerListeners) {
                                    listener.connected(conn);
                                }

                                // Returning here skips the cleanup and retry scheduling below.
                                return;
                            } catch (XMPPException e) {
                                e.printStackTrace();
                                // An authentication failure is dropped without scheduling a timer,
                                // so the same credentials are not sent again; state is left as it
                                // was.
                                if (e instanceof SASLErrorException) {
                                    conn.removeConnectionListener(HehaXMPPConnectionManager.this);
                                    conn.disconnect();
                                    return;
                                }
                            } catch (SmackException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Every other failure ends up here. The listener is detached before
                            // the disconnect, so the close does not reach this manager's
                            // callbacks.
                            conn.removeConnectionListener(HehaXMPPConnectionManager.this);
                            conn.disconnect();
                            state = State.DISCONNECTED;

                            // Example: with retryConnectTimes = 4 the index is clamped to 2, so
                            // the wait is 90000 ms.
                            int i_delay = (retryConnectTimes > RETRY_CONNECTION_DELAY_ARRAY.length - 1) ?
                                    RETRY_CONNECTION_DELAY_ARRAY.length - 1 : retryConnectTimes;
                            long delay_time = RETRY_CONNECTION_DELAY_ARRAY[i_delay];
                            // The timer calls connect() again, which rechecks state and
                            // credentials; if disconnect() has cleared them in the meantime, the
                            // loop stops with a log line.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    connect();
                                }
                            }, delay_time);

                            Logger.log("try to reconnect times : " + retryConnectTimes + "   delay time : " + delay_time);
                            // The counter is incremented after scheduling, so the logged count is
                            // the unclamped index used for this delay.
                            retryConnectTimes++;
                        }


                    }
                });
                thread.start();
            } else {
                Logger.log("no jid / password / host");
            }
        } else {
            Logger.log("already connected");
        }
    }

    /**
     * Both branches clear the credentials and the retry counter, so a pending timer retry finds
     * them null and does not reconnect. When connected, listeners get disconnecting() before the
     * connection is closed and disconnected() after it.
     */
    public void disconnect() {
        synchronized (this) {
            if (state == State.DISCONNECTED) {
                Logger.log("already disconnected");
                jid = null;
                password = null;
                host = null;
                retryConnectTimes = 0;
            } else {
                for (HehaXMPPConnectionManagerListener listener : connManagerListeners) {
                    listener.disconnecting();
                }

                jid = null;
                password = null;
                host = null;
                retryConnectTimes = 0;

                // This branch does not assign state itself. The disconnect runs while this manager
                // is still a registered listener, so state relies on the connectionClosed callback
                // reaching it.
                if (currentConn != null) {
                    currentConn.disconnect();
                    currentConn.removeConnectionListener(this);
                    currentConn = null;
                } else {
                    Logger.error("currentConn is null");
                }

                for (HehaXMPPConnectionManagerListener listener : connManagerListeners) {
                    listener.disconnected();
                }
            }
        }
    }

    /**
     * Listeners cannot be removed and are notified in the order they were added.
     */
    public void addListener(HehaXMPPConnectionManagerListener listener) {
        connManagerListeners.add(listener);
    }

    /**
     * Subtracts the measured offset from a local timestamp: a local 1,000,005,000 ms with
     * serverTimeDiff 5000 gives 1,000,000,000 ms.
     */
    public Date getEstimatedServerDate(Date localDate) {
        return new Date(localDate.getTime() - serverTimeDiff);
    }

    public long getEstimatedServerTimeDiff() {
        return serverTimeDiff;
    }

    @Override
    public void connected(XMPPConnection connection) {
        // A new socket connection resets the back-off, even before login has happened.
        retryConnectTimes = 0;
        Logger.log("connected");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed) {
        Logger.log("authenticated:resumed:" + Boolean.toString(resumed));

        // After each login the host is asked once for its time. Any of the caught failures leaves
        // the previous offset in place.
        EntityTimeManager timeManager = EntityTimeManager.getInstanceFor(connection);
        EntityTimeManager.setAutoEnable(true);
        try {
            boolean isTimeSupport = timeManager.isTimeSupported(host);
            if (isTimeSupport) {
                Time time = timeManager.getTime(host);
                Date server_date = time.getTime();
                // The offset ignores the round-trip delay: a local reading of 1,000,002,000 ms
                // against a reported server time of 1,000,000,000 ms gives 2000.
                serverTimeDiff = (new Date()).getTime() - server_date.getTime();
                Logger.log("time diff to xmpp server = " + serverTimeDiff);
            }
        } catch (SmackException.NoResponseException | NullPointerException | SmackException.NotConnectedException | XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectionClosed() {
        // Runs on a normal close, including the one caused by disconnect(); only the state is
        // reset, and listeners are not told here.
        state = State.DISCONNECTED;
        Logger.log("connectionClosed");
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // Only a session that was CONNECTED reconnects: listeners get disconnected() and connect()
        // starts a new attempt. The argument is null when the call comes from connectivityChanged.
        if (e != null) e.printStackTrace();
        if (state == State.CONNECTED) {
            state = State.DISCONNECTED;
            for (HehaXMPPConnectionManagerListener listener : connManagerListeners) {
                listener.disconnected();
            }
            connect();
        }
    }

    @Override
    public void reconnectionSuccessful() {
        Logger.log("reconnectionSuccessful");
    }

    @Override
    public void reconnectingIn(int seconds) {
        Logger.log("reconnectingIn:" + Integer.toString(seconds));
    }

    @Override
    public void reconnectionFailed(Exception e) {
        e.printStackTrace();
    }

    private XMPPTCPConnection generateConnection() {
        String serviceName = jid.split("@")[1];
        String username = jid.split("@")[0];

        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
        builder.setServiceName(serviceName);
        builder.setUsernameAndPassword(username, password);
        builder.setHost(host);
        builder.setSendPresence(true);
        builder.setResource(PrefsHandler.instance().getDeviceUDID());

        if (HehaXMPPConfig.isHostUseSecureConnection()) {
            builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
        }

        XMPPTCPConnectionConfiguration conf = builder.build();
        XMPPTCPConnection conn = new XMPPTCPConnection(conf);
        conn.setPacketReplyTimeout(PACKET_REPLY_TIMEOUT);
        // This registration routes the connection's callbacks into the methods above.
        conn.addConnectionListener(this);

        return conn;
    }

    /**
     * Losing the network while CONNECTED tears down the connection and reuses the error path to
     * notify listeners and reconnect. Regaining the network while DISCONNECTED starts connect().
     */
    public void connectivityChanged(boolean is_connected) {
        if (state == State.CONNECTED && !is_connected) {
            if (currentConn != null) {
                // The listener is removed before the disconnect so connectionClosed cannot set
                // DISCONNECTED before connectionClosedOnError checks for CONNECTED.
                currentConn.removeConnectionListener(this);
                currentConn.disconnect();
                currentConn = null;
            }
            connectionClosedOnError(null);
        } else if (state == State.DISCONNECTED && is_connected) {
            connect();
        }
    }

}
