/*
 * Maps each tracked device category to the Android drawable used as its map marker. Every constant
 * overrides imagemDevice from DeviceCategory.ImagemDevice. It returns the online image only when
 * status is exactly "green" and the offline image otherwise. The check calls status.equals, so a
 * null status throws NullPointerException, and the match is case-sensitive. A caller holding a
 * category name can get the constant with the enum's valueOf, which throws
 * IllegalArgumentException for a name that matches no constant.
 */
package br.com.galnomex.serv1.util;

import br.com.galnomex.serv1.R;

/**
 * Constant names are lower-case, and valueOf compares names case-sensitively, so "truck" finds
 * truck while "Truck" finds no constant.
 */
public enum DevicesCategories implements DeviceCategory.ImagemDevice {

    /**
     * Each constant body is an anonymous subclass of the enum, so truck.getClass() differs from
     * DevicesCategories.class; use getDeclaringClass() when comparing types.
     */
    truck {
        @Override
        public int imagemDevice(String status) {
            // For example "green" returns marker_truck_online, while "Green", "online", "red" or
            // an empty string all return marker_truck_offline; every constant splits its two
            // drawables the same way.
            if(status.equals("green")){
                return R.drawable.marker_truck_online;

            }else{
                return R.drawable.marker_truck_offline;

            }

        }
    },
    bus{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_bus_online;

            }else{
                return R.drawable.marker_bus_offline;

            }

        }

    },
    bicycle {
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_bicycle_online;

            }else{
                return R.drawable.marker_bicycle_offline;

            }
        }
    },
    car {
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_car_online;

            }else{
                return R.drawable.marker_car_offline;

            }

        }

    },

    motorcycle{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_motorcycle_online;

            }else{
                return R.drawable.marker_motorcycle_offline;

            }
        }

    },

    offroad{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_offroad_online;

            }else{
                return R.drawable.marker_offroad_offline;

            }
        }

    },

    person{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_person_online;

            }else{
                return R.drawable.marker_person_offline;

            }
        }

    },

    pickup{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_pickup_online;

            }else{
                return R.drawable.marker_pickup_offline;

            }
        }

    },

    van{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_van_online;

            }else{
                return R.drawable.marker_van_offline;

            }
        }

    },

    arrow{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_arrow_online;

            }else{
                return R.drawable.marker_arrow_offline;

            }
        }

    },

    animal{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_animal_online;

            }else{
                return R.drawable.marker_animal_offline;

            }
        }

    },

    /**
     * boat and ship are separate constants with separate drawable pairs, so a category string must
     * name one of them exactly.
     */
    boat{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_boat_online;

            }else{
                return R.drawable.marker_boat_offline;

            }
        }

    },
    crane{

        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_crane_online;

            }else{
                return R.drawable.marker_crane_offline;

            }
        }
    },
    helicopter{
        @Override
        public int imagemDevice(String status) {
            // Unlike the other constants there is no else, but the result is the same: any status
            // other than "green" falls through to the offline marker.
            if(status.equals("green")){
                return R.drawable.marker_helicopter_online;

            }

            return R.drawable.marker_helicopter_offline;
        }
    },

    plane{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_plane_online;

            }else{
                return R.drawable.marker_plane_offline;

            }
        }
    },
    ship{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_ship_online;

            }else{
                return R.drawable.marker_ship_offline;

            }
        }
    },

    tractor{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_tractor_online;

            }else{
                return R.drawable.marker_tractor_offline;

            }
        }
    },

    /**
     * phone has no marker of its own and returns the person online and offline drawables, so a
     * phone and a person look identical on the map.
     */
    phone{
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_person_online;

            }else{
                return R.drawable.marker_person_offline;

            }
        }
    },

    /**
     * default is a Java keyword and cannot name a constant, so the generic marker_default pair is
     * reached through the name default2.
     */
    default2 {
        @Override
        public int imagemDevice(String status) {
            if(status.equals("green")){
                return R.drawable.marker_default_online;

            }else{
                return R.drawable.marker_default_offline;

            }
        }
    }


}
