/*
 * Receives GATT events for the one connection kept in GattManager's static fields and drives its
 * setup. A connect schedules service discovery 1.5 s later, discovery caches the characteristics
 * and descriptors of the service matched below, and each finished descriptor write starts the next
 * until completeSetup runs and the stored StatusListener gets the scan result. Later writes, reads
 * and notifications are routed by characteristic UUID to the pending callbacks held in
 * GattManager, with the branch picked by GattManager.stateCode and writeMode. The non-empty
 * handlers other than onConnectionStateChange lock the owning GattManager, and failures reset
 * GattManager's state and report an ErrorCode through GattManager.errorCallback.
 */
package com.epson.gps.wellnesscommunication.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;

import com.epson.gps.wellnesscommunication.ErrorCode;

import java.util.Timer;
import java.util.UUID;

final class BleGattCallback extends BluetoothGattCallback {

	final GattManager owner;

	BleGattCallback(GattManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {

			// connectionState is shared static state; storing it here lets the disconnect branch
			// below tell a real drop from a repeated event.
			GattManager.connectionState = newState;
			// Service discovery is started after a short delay
			owner.timeoutTask = new ServiceDiscoveryTask(owner);
			// The task is kept in owner.timeoutTask and clears that field itself when it fires;
			// each connect creates a new Timer thread.
			new Timer().schedule(owner.timeoutTask, 1500L);

		} else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
			// A second disconnected event while already disconnected is ignored, so the broadcast
			// and error callback fire once per drop.
			if (GattManager.connectionState == BluetoothGatt.STATE_DISCONNECTED) return;
			// Status 133 while still marked connected is also ignored, leaving connectionState and
			// the cached GATT untouched.
			if (GattManager.connectionState == BluetoothGatt.STATE_CONNECTED
					&& status == 133) return;
			GattManager.connectionState = newState;

			Intent intent = new Intent(
					"com.epson.gps.wellnesscommunication.ACTION_WCWELLNESSCOMMUNICATION_DID_DISCONNECT_PERIPHERAL");
			owner.context.sendBroadcast(intent);
			owner.disconnect();
			// Only when GattManager.status is not 4 are the shared state and GATT object cleared;
			// with 4 they survive the disconnect.
			if (GattManager.status != 4)
			{
				GattManager.resetState();
				GattManager.releaseGatt();
			}

			if (GattManager.errorCallback != null) {
				// The adapter state at this moment picks the error: a link lost with Bluetooth on
				// reports DISCONNECT_PERIPHERAL, one lost because Bluetooth was switched off
				// reports BLUETOOTH_POWERED_OFF.
				if (BleManager.isBluetoothEnabled()) {
					GattManager.errorCallback.onError(ErrorCode.DISCONNECT_PERIPHERAL);
				} else {
					GattManager.errorCallback.onError(ErrorCode.BLUETOOTH_POWERED_OFF);
				}

			}

		}
	}

	@Override
	public final void onServicesDiscovered(BluetoothGatt gatt, int status) {
		synchronized (owner) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				boolean isSupportedService = false;
				// Only the service with the UUID below is used; its characteristics are cached in
				// GattManager's static fields for the later write and read methods, and a missing
				// characteristic leaves its field null.
				for (BluetoothGattService service : gatt.getServices()) {

					if (service != null && service.getUuid() != null
							&& "b5a60000-2ed3-e993-896b-cceb986f8d73".equalsIgnoreCase(service.getUuid().toString())) {
						isSupportedService = true;
						GattManager.commandCharacteristic =
							service.getCharacteristic(UUID.fromString("b5a60030-2ed3-e993-896b-cceb986f8d73"));
						GattManager.writeCharacteristic =
							service.getCharacteristic(UUID.fromString("b5a60020-2ed3-e993-896b-cceb986f8d73"));
						GattManager.notifyCharacteristic =
							service.getCharacteristic(UUID.fromString("b5a60022-2ed3-e993-896b-cceb986f8d73"));
						GattManager.ackCharacteristic =
							service.getCharacteristic(UUID.fromString("b5a60011-2ed3-e993-896b-cceb986f8d73"));
						GattManager.indexCharacteristic =
							service.getCharacteristic(UUID.fromString("b5a60033-2ed3-e993-896b-cceb986f8d73"));


						// For each of the four characteristics that send data back, notifications
						// are enabled on the local side and the configuration descriptor is
						// cached; pendingRetries gains one per characteristic found and guards the
						// descriptor chain in onDescriptorWrite.
						BluetoothGattCharacteristic characteristic = service
								.getCharacteristic(UUID.fromString("b5a60021-2ed3-e993-896b-cceb986f8d73"));
						if (characteristic != null) {
							gatt.setCharacteristicNotification(characteristic, true);
							GattManager.indexDescriptor = characteristic.getDescriptor(UUID
									.fromString(BleConstants.CLIENT_CONFIG_UUID));
							GattManager.indexDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
							// Only this first descriptor is written here, because BluetoothGatt
							// handles one operation at a time; the others are written one by one
							// from onDescriptorWrite.
							gatt.writeDescriptor(GattManager.indexDescriptor);

							GattManager.pendingRetries++;
						}

						characteristic = service
								.getCharacteristic(UUID.fromString("b5a60012-2ed3-e993-896b-cceb986f8d73"));
						if (characteristic != null) {
							gatt.setCharacteristicNotification(characteristic, true);
							// The value for this descriptor is set in onDescriptorWrite just
							// before it is written.
							GattManager.notifyDescriptor = characteristic.getDescriptor(UUID
									.fromString(BleConstants.CLIENT_CONFIG_UUID));

							GattManager.pendingRetries++;
						}

						characteristic = service.getCharacteristic(UUID.fromString("b5a60010-2ed3-e993-896b-cceb986f8d73"));
						if(characteristic != null) {
							gatt.setCharacteristicNotification(characteristic, true);
							GattManager.commandDescriptor = characteristic.getDescriptor(UUID.fromString(BleConstants.CLIENT_CONFIG_UUID));

							GattManager.pendingRetries++;
						}


						characteristic = service.getCharacteristic(UUID.fromString("b5a60031-2ed3-e993-896b-cceb986f8d73"));
						if (characteristic != null) {
							gatt.setCharacteristicNotification(characteristic, true);
							GattManager.ackDescriptor = characteristic.getDescriptor(UUID
									.fromString(BleConstants.CLIENT_CONFIG_UUID));

							GattManager.pendingRetries++;
						}


					}
				}
				// When no service matched, none of the characteristic fields were set by this
				// discovery, so the error is reported and the link dropped.
				if (!isSupportedService) {
					GattManager.errorCallback.onError(ErrorCode.SERVICE_NOT_FOUND);
					owner.disconnect();
				}
			}
		}

	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {

		synchronized (owner) {

			// Only reads of the index characteristic are passed on, to pendingReadCallback; the
			// status argument is not checked here.
			if ("b5a60033-2ed3-e993-896b-cceb986f8d73".equalsIgnoreCase(characteristic.getUuid().toString())) {
				byte[] readData = characteristic.getValue();
				if (GattManager.pendingReadCallback != null) {
					GattManager.pendingReadCallback.onData(readData);
				}
			}

		}
	}

	@Override
	public final void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		synchronized (owner) {
			if (status == BluetoothGatt.GATT_SUCCESS) {

			    // A completed write to the command characteristic ends the pending request through
			    // pendingWriteCallback.
			    if("b5a60030-2ed3-e993-896b-cceb986f8d73".equalsIgnoreCase(characteristic.getUuid().toString()))
                {
                    characteristic.getStringValue(0);
                    GattManager.pendingWriteCallback.onAction();
                }

				// In state 33 with writeMode 1 this write alone completes the request; otherwise
				// its completion starts a second step, writing pendingValue to
				// notifyCharacteristic, whose own completion is handled in the next block.
				if ("b5a60020-2ed3-e993-896b-cceb986f8d73"
						.equalsIgnoreCase(characteristic.getUuid().toString())) {

					characteristic.getStringValue(0);
					if (GattManager.stateCode == 33
							&& GattManager.writeMode == 1) {
						GattManager.pendingWriteCallback.onAction();

					} else {
						if (GattManager.notifyCharacteristic == null) {
							GattManager.resetState();
							GattManager.errorCallback
									.onError(ErrorCode.PERIPHERAL_NOT_CONNECTED);
							return;
						}
						GattManager.notifyCharacteristic.setValue(GattManager.pendingValue);
						GattManager.gatt.writeCharacteristic(GattManager.notifyCharacteristic);

					}
				}

				// Completion of that second step: in state 33 with writeMode 1 a single 0xFF byte
				// is handed on as a packet; when pendingLength is 1, pendingKey goes out as a
				// third write and finishWrite is called; any other case does nothing here.
				if ("b5a60022-2ed3-e993-896b-cceb986f8d73"
						.equalsIgnoreCase(characteristic.getUuid().toString())) {
					byte[] data = characteristic.getValue();
					new StringBuilder("data[0] : ").append(data[0]);
					if (GattManager.stateCode == 33
							&& GattManager.writeMode == 1){

						byte[] packets = new byte[1];
						packets[0] = (byte)0xff;
						GattManager.pendingDataCallback.onPacket(packets);

					} else if (GattManager.pendingLength == 1) {
						GattManager.notifyCharacteristic.setValue(GattManager.pendingKey);
						GattManager.gatt.writeCharacteristic(GattManager.notifyCharacteristic);
						GattManager.finishWrite();

					}

				}

				// Completion on the ack characteristic only signals notifyCallbackStatic when one
				// is registered.
				if ("b5a60011-2ed3-e993-896b-cceb986f8d73".equalsIgnoreCase(characteristic.getUuid().toString())){
					byte[] data = characteristic.getValue();
					new StringBuilder("data[0] : ").append(data[0]);
						if (GattManager.notifyCallbackStatic != null){
							GattManager.notifyCallbackStatic.onAction();
						}
				}

				if("b5a60033-2ed3-e993-896b-cceb986f8d73".equalsIgnoreCase(characteristic.getUuid().toString())) {
					characteristic.getStringValue(0);
					GattManager.pendingWriteCallback.onAction();
				}

			} else {

				characteristic.getStringValue(0);

				// Status 0x84 returns before resetState, so the pending callbacks and state stay
				// as they were.
				if (status == 0x84) {
					return;
				}

				/* If a write operation fails, reset state first */
				GattManager.resetState();
				// State is reset before the error callback, so it is already cleared when onError
				// runs; writeTypeFlag 1 turns the failure into COMMAND_ERR_EXECUTION_FAILURE, any
				// other value into DISCONNECT_PERIPHERAL.
				if(GattManager.writeTypeFlag == 1)
                {
                    GattManager.errorCallback.onError(ErrorCode.COMMAND_ERR_EXECUTION_FAILURE);
                }
                else
                {
                    GattManager.errorCallback.onError(ErrorCode.DISCONNECT_PERIPHERAL);
                }

			}

		}

	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt gatt,
		BluetoothGattCharacteristic characteristic) {

		StringBuilder sb;
		characteristic.getUuid();

		synchronized (owner) {

			// Notifications are routed by characteristic UUID; values from the command
			// characteristic are only read and not forwarded.
			if("b5a60010-2ed3-e993-896b-cceb986f8d73".equalsIgnoreCase(characteristic.getUuid().toString()))
			{
				byte[] data = characteristic.getValue();
				sb = new StringBuilder();
				sb.append("size[0] : ").append(data[0]);
				sb.append("size[1] : ").append(data[1]);
			}
			else if("b5a60021-2ed3-e993-896b-cceb986f8d73".equalsIgnoreCase(characteristic.getUuid().toString()))
			{
				byte[] data = characteristic.getValue();

                // Index notifications are forwarded only in state 33 with writeMode 1; a first
                // byte of 0xAA runs handleAckByte first, then the same packet still goes to
                // pendingDataCallback.
                if(GattManager.stateCode == 33 && GattManager.writeMode == 1){
                    if(data[0] == (byte)0xAA)
                    {
                        GattManager.handleAckByte();
                    }

                    GattManager.pendingDataCallback.onPacket(data);

                }

			}
			else if("b5a60012-2ed3-e993-896b-cceb986f8d73".equalsIgnoreCase(characteristic.getUuid().toString()))
            {

                byte[] packets = characteristic.getValue();

                sb = new StringBuilder();
                sb.append("data[0] : ").append(packets[0]);

                // States 0 and 1 deliver the packet and advance the write, state 1 also finishes
                // the read, states 32 and 33 only deliver, and any other state is treated as an
                // internal error after a reset.
                if(GattManager.stateCode == 0) {
                    GattManager.pendingDataCallback.onPacket(packets);
                    GattManager.advanceWrite();
                } else if(GattManager.stateCode == 1) {
                    GattManager.pendingDataCallback.onPacket(packets);
                    GattManager.advanceWrite();
                    GattManager.finishRead();
                } else if(GattManager.stateCode == 32) {
                        GattManager.pendingDataCallback.onPacket(packets);

                }  else if (GattManager.stateCode == 33) {
                    GattManager.pendingDataCallback.onPacket(packets);
                }
                else {

                    GattManager.resetState();
                    GattManager.errorCallback.onError(ErrorCode.SDK_INTERNAL_STATE_ERROR);
					GattManager.advanceWrite();
                }
            }
            else
            {
                // A notification from any other characteristic resets state and reports
                // BLESDK_UNKNOWN_ERROR.
                GattManager.resetState();
                GattManager.errorCallback.onError(ErrorCode.BLESDK_UNKNOWN_ERROR);

            }

		}

	}

	@Override
	public final void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
		int status) {
		synchronized (owner) {

			// In states 32 and 33 descriptor writes belong to a running request rather than
			// connection setup: status 133 or 132 reports SERVICE_NOT_FOUND and every other
			// status, success included, completes through pendingWriteCallback.
			if (GattManager.stateCode == 32
					|| GattManager.stateCode == 33) {
				if (status == 133
						|| status == 132) {
					GattManager.errorCallback.onError(ErrorCode.SERVICE_NOT_FOUND);
				} else {
					if (status == 15) {
						GattManager.pendingWriteCallback.onAction();
					} else {
						GattManager.pendingWriteCallback.onAction();
					}
				}
				return;
			}

			// Setup chain keyed on descriptor identity: index, then notify, then command, then
			// ack, after which completeSetup runs and the StatusListener gets the stored scan
			// result; an unknown descriptor reports SERVICE_NOT_FOUND. With all four
			// characteristics present pendingRetries rises by 4 during discovery and the first
			// three completions take it down by 3, and nothing is chained while it reads 0.
			if (status == BluetoothGatt.GATT_SUCCESS) {
				if (GattManager.pendingRetries != 0) {
					if (descriptor == GattManager.indexDescriptor) {
						GattManager.pendingRetries--;
						GattManager.notifyDescriptor
								.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
						gatt.writeDescriptor(GattManager.notifyDescriptor);

					} else if (descriptor == GattManager.notifyDescriptor) {
						GattManager.pendingRetries--;
						GattManager.commandDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
						gatt.writeDescriptor(GattManager.commandDescriptor);
					} else if (descriptor == GattManager.commandDescriptor) {
						GattManager.pendingRetries--;
						GattManager.ackDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
						gatt.writeDescriptor(GattManager.ackDescriptor);
					} else if (descriptor == GattManager.ackDescriptor) {
						GattManager.completeSetup();
						owner.readWriteCallback.onStatus(GattManager.scanResult);
					} else {
						GattManager.errorCallback.onError(ErrorCode.SERVICE_NOT_FOUND);
						return;
					}
				}

			} else {
				// A failed write is retried by writing the same descriptor with the same value
				// again; the chain moves on only after one succeeds.
				if (descriptor == GattManager.indexDescriptor) {
					GattManager.indexDescriptor
							.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
					gatt.writeDescriptor(GattManager.indexDescriptor);
				} else if (descriptor == GattManager.notifyDescriptor) {
					GattManager.notifyDescriptor
							.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(GattManager.notifyDescriptor);
				} else if (descriptor == GattManager.commandDescriptor) {
					GattManager.commandDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
					gatt.writeDescriptor(GattManager.commandDescriptor);
				} else if (descriptor == GattManager.ackDescriptor) {
					GattManager.ackDescriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
					gatt.writeDescriptor(GattManager.ackDescriptor);
				}

			}

		}

	}

	@Override
	public final void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
		int status) {

	}

	@Override
	public final void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {

	}

	@Override
	public final void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
	}
}
