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
     * Maps a category name to an int, so an image can be chosen per device category.
     */
    public interface ImagemDevice {
        int imagemDevice(String categoria);
    }
}
