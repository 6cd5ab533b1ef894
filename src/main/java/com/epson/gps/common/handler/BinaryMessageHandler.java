/*
 * Receives command data through DataCallback, has CommandFactory parse each valid buffer into the
 * device object for that command, and passes the object to handleMessage; invalid data is dropped
 * without a call.
 */
package com.epson.gps.common.handler;

import com.epson.gps.common.messaging.DataCallback;
import com.epson.gps.wellnesscommunication.CommandFactory;
import com.epson.gps.wellnesscommunication.data.BaseDevice;

/**
 * 受信したデータをコマンドに対応したオブジェクトに変換し、
 * {@link #handleMessage} に渡す。
 */
public abstract class BinaryMessageHandler<T extends BaseDevice<?>> implements DataCallback {
    @Override
    @SuppressWarnings("unchecked")
    public final void onData(int command, byte[] buff, int offset, boolean valid) {
        if (valid) {
            // Factory にて各種コマンド変換
            handleMessage((T) CommandFactory.create(command).parse(buff));
        }
    }

    /**
     * 変換されたコマンドのオブジェクトを受け取る。
     */
    public void handleMessage(T obj) {
    }

}
