"""Trades the resource type ids 0x01 and 0x03 in a resource apk built by aapt v1.

aapt v1 insists that attr is type 0x01, while the committed R.java gives anim 0x01 and attr 0x03.
The resources are built with the two traded (res/values/public.xml), and this puts them back:
the type chunks and type-name order in resources.arsc, every reference in it (values, bag
parents, bag keys), and the references inside each compiled XML file.

Usage: python3 swap_types.py resources.ap_
"""
import struct
import sys
import zipfile

REFERENCE_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute


def swap_id(res_id):
    if res_id >> 16 == 0x7f01:
        return 0x7f030000 | (res_id & 0xffff)
    if res_id >> 16 == 0x7f03:
        return 0x7f010000 | (res_id & 0xffff)
    return res_id


def swap_u32(buf, pos):
    struct.pack_into('<I', buf, pos, swap_id(struct.unpack_from('<I', buf, pos)[0]))


def swap_value(buf, pos):
    """Res_value at pos: size u16, res0 u8, dataType u8, data u32."""
    if buf[pos + 3] in REFERENCE_TYPES:
        swap_u32(buf, pos + 4)


def patch_type(buf, start):
    header_size, size = struct.unpack_from('<HI', buf, start + 2)
    entry_count, entries_start = struct.unpack_from('<II', buf, start + 12)
    for i in range(entry_count):
        offset = struct.unpack_from('<I', buf, start + header_size + 4 * i)[0]
        if offset == 0xffffffff:
            continue
        entry = start + entries_start + offset
        entry_size, flags = struct.unpack_from('<HH', buf, entry)
        if flags & 0x0001:  # a bag: parent, count, then (key, value) pairs
            swap_u32(buf, entry + 8)
            count = struct.unpack_from('<I', buf, entry + 12)[0]
            item = entry + entry_size
            for _ in range(count):
                swap_u32(buf, item)
                swap_value(buf, item + 4)
                item += 12
        else:
            swap_value(buf, entry + entry_size)


def patch_package(buf, start):
    header_size, size = struct.unpack_from('<HI', buf, start + 2)
    type_strings = start + struct.unpack_from('<I', buf, start + 268)[0]
    # The type names: the offsets of strings 0 and 2 trade places.
    offsets = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
    first, third = struct.unpack_from('<I4xI', buf, offsets)
    struct.pack_into('<I4xI', buf, offsets, third, first)
    pos = start + header_size
    while pos < start + size:
        chunk_type, _, chunk_size = struct.unpack_from('<HHI', buf, pos)
        if chunk_type in (0x0201, 0x0202):  # type, type spec
            if buf[pos + 8] in (1, 3):
                buf[pos + 8] = 4 - buf[pos + 8]
            if chunk_type == 0x0201:
                patch_type(buf, pos)
        pos += chunk_size


def patch_arsc(data):
    buf = bytearray(data)
    header_size = struct.unpack_from('<H', buf, 2)[0]
    pos = header_size
    while pos < len(buf):
        chunk_type, _, chunk_size = struct.unpack_from('<HHI', buf, pos)
        if chunk_type == 0x0200:
            patch_package(buf, pos)
        pos += chunk_size
    return bytes(buf)


def patch_xml(data):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        chunk_type, header_size, chunk_size = struct.unpack_from('<HHI', buf, pos)
        if chunk_type == 0x0180:  # resource map
            for item in range(pos + header_size, pos + chunk_size, 4):
                swap_u32(buf, item)
        elif chunk_type == 0x0102:  # start element
            ext = pos + header_size
            attr_start, attr_size, attr_count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(attr_count):
                swap_value(buf, ext + attr_start + i * attr_size + 12)
        elif chunk_type == 0x0104:  # cdata
            swap_value(buf, pos + header_size + 4)
        pos += chunk_size
    return bytes(buf)


def main(path):
    with zipfile.ZipFile(path) as source:
        entries = [(info, source.read(info)) for info in source.infolist()]
    with zipfile.ZipFile(path, 'w') as target:
        for info, data in entries:
            if info.filename == 'resources.arsc':
                data = patch_arsc(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = patch_xml(data)
            target.writestr(info, data)


if __name__ == '__main__':
    main(sys.argv[1])
