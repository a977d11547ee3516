package com.jalnera.door.model;

import java.util.List;

/**
 * Reply of /appuser/convenientinforlist; ImagePath is the base address of the entries' images.
 */
public class ConvenientinList {

    public String ImagePath;
    public List<Convenientin> convenientinList;
}
