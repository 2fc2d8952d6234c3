package cn.com.pelrara.publicinspect.lib.im;

import cn.com.pelrara.egovamobile.im.lib.SocketConnection;
import cn.com.pelrara.egovamobile.im.lib.config.ClientConfig;
import cn.com.im.socketlibrary.packet.ImPacket;
import cn.com.im.socketlibrary.util.PacketUtil;

import java.util.List;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

import timber.log.Timber;

public class ClientIoHandler extends IoHandlerAdapter {

    private SocketConnection connection = null;

    private ClientConfig config = null;

    public ClientIoHandler(SocketConnection connection) {
        this.connection = connection;
        this.config = connection.getConfig();
    }

    public void exceptionCaught(IoSession session, Throwable e) {
        try {
            if (connection.isDebug())
                Timber.e("exceptionCaugh", e);
        } catch (Exception e2) {
            connection.closeWithError(-1);
        }
    }

    public void messageReceived(IoSession session, Object message) throws Exception {
        if (connection.isDebug())
            Timber.d("收到消息 : " + message);
        String json = (String) message;
        if (json != null) {
            List<ImPacket> packets = PacketUtil.fromJson(json);
            if (packets.size() > 0)
                connection.handlePackets(packets);
        }
    }

    public void messageSent(IoSession session, Object message) throws Exception {
        if (connection.isDebug()) {
            Timber.d("发送消息：" + message);
            String json = (String) message;
            if (json != null) {
                int length = json.length();
                if (length > 2000) {
                    Timber.d("发送消息过大，大小为：" + length);
                } else {
                    Timber.i("发送消息大小：" + length);
                }
            }
        }
    }

    @Override
    public void sessionClosed(IoSession session) throws Exception {
        if (connection.isDebug()) {
            Timber.d("sessionClosed");
        }
        super.sessionClosed(session);
        if (connection.isCurrentSession(session))
            connection.closeWithError(-1);
    }

    @Override
    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        if (connection.isDebug()) {
            Timber.d("sessionIdle" + session.getIdleCount(status));
        }
        super.sessionIdle(session, status);
        if (session.getIdleCount(status) > 1) {
            connection.closeWithError(-2);
        } else if (connection.isCurrentSession(session)) {
            if (connection.isLoggedIn()) {
                connection.send(PacketUtil.createPingPacket());
            } else {
                connection.closeWithError(1);
            }
        }
    }

    @Override
    public void sessionOpened(IoSession session) throws Exception {
        if (connection.isDebug()) {
            Timber.d("sessionOpened");
        }
        int pingInterval = config.getPingIntervalSec();
        if (pingInterval > 0) {
            session.getConfig().setIdleTime(IdleStatus.READER_IDLE, pingInterval);
        }
    }
}
