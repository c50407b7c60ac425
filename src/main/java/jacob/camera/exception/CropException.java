/*
 * A checked exception that carries a message and the failure that caused it.
 */
package jacob.camera.exception;

/**
 * Thrown by CropOverlay.saveCrop when the picture can be neither cropped nor written.
 */
public class CropException extends Exception {

    public CropException(String message, Throwable cause) {
        super(message, cause);
    }
}
