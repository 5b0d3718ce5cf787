package br.com.galnomex.serv1.util;

public class DeviceCategory {
    private DevicesCategories nomeCategory;

    public DevicesCategories getNomeCategory() {
        return nomeCategory;
    }

    public void setNomeCategory(DevicesCategories nomeCategory) {
        this.nomeCategory = nomeCategory;
    }

    /**
     * Maps a device status to a marker drawable id, so each device category chooses its image.
     */
    public interface ImagemDevice {
        int imagemDevice(String status);
    }
}
